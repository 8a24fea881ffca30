/*
 * A Serializable fee schedule entry holding a name, id, status flag, multiple-fee id and receipt
 * flag. Its fields are public and also have getters and setters, so direct writes and setter calls
 * change the same state. The single constructor sets all five values.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

import java.io.Serializable;

public class ScheduleData implements Serializable{
    public String ScheduleName;

    public boolean IsReceipt;

    /**
     * Assigns all five values. There is no no-argument constructor, so every instance starts from
     * explicit values.
     */
    public ScheduleData(String scheduleName, int scheduleId, boolean status, int multipleFeeId, boolean isReceipt) {
        ScheduleName = scheduleName;
        ScheduleId = scheduleId;
        this.Status = status;
        this.MultipleFeeId = multipleFeeId;
        IsReceipt = isReceipt;
    }

    public int ScheduleId;
    /**
     * The initializer runs before the constructor body, which then overwrites it with status.
     */
    public boolean Status=false;
    public int MultipleFeeId;

    public String getScheduleName()
    {
        return ScheduleName;
    }

    public void setScheduleName(String scheduleName)
    {
        ScheduleName = scheduleName;
    }

    public int getScheduleId() {
        return ScheduleId;
    }

    public void setScheduleId(int scheduleId) {
        ScheduleId = scheduleId;
    }

   public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status)
    {
        this.Status = status;
    }

    public int getMultipleFeeId() {
        return MultipleFeeId;
    }

    public void setMultipleFeeId(int multipleFeeId) {
        this.MultipleFeeId = multipleFeeId;
    }

    /**
     * The boolean accessor pair is isReceipt and setReceipt. Both read and write IsReceipt.
     */
    public boolean isReceipt() {
        return IsReceipt;
    }

    public void setReceipt(boolean receipt) {
        IsReceipt = receipt;
    }

}

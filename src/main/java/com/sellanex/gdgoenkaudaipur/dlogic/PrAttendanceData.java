/*
 * Bundles a PrStatsData summary, a total student count kept as text, and an AttendanceMonthData
 * record. The three are set separately, and each stays null until set.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

public class PrAttendanceData
{
    private PrStatsData prStatsData;

    public String getTotalStudents()
    {
        return totalStudents;
    }

    public void setTotalStudents(String totalStudents)
    {
        this.totalStudents = totalStudents;
    }

    /**
     * Kept as a String, not parsed here. Callers must convert it before doing arithmetic.
     */
    private String totalStudents;

    public PrStatsData getPrStatsData()
    {
        return prStatsData;
    }

    public void setPrStatsData(PrStatsData prStatsData)
    {
        this.prStatsData = prStatsData;
    }

    public AttendanceMonthData getAttendanceMonthData()
    {
        return attendanceMonthData;
    }

    public void setAttendanceMonthData(AttendanceMonthData attendanceMonthData)
    {
        this.attendanceMonthData = attendanceMonthData;
    }

    private AttendanceMonthData attendanceMonthData;
}

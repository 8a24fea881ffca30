/*
 * Records for one particular id how many are paid and the limit on them. The fields are public and
 * also have getters and setters, and the constructor sets all three.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

public class ScheduleFeeParticularLimit {

    /**
     * Stores the values as given. Nothing checks that paid stays within limit.
     */
    public ScheduleFeeParticularLimit(int particularId, int paid, int limit) {
        ParticularId = particularId;
        Paid = paid;
        Limit = limit;
    }

    public int getParticularId() {
        return ParticularId;
    }

    public void setParticularId(int particularId) {
        ParticularId = particularId;
    }

    public int getPaid() {
        return Paid;
    }

    public void setPaid(int paid) {
        Paid = paid;
    }

    public int getLimit() {
        return Limit;
    }

    public void setLimit(int limit) {
        Limit = limit;
    }

    /**
     * Public, so it can be changed without going through setParticularId.
     */
    public int ParticularId;

    public int Paid;

    public int Limit;


}

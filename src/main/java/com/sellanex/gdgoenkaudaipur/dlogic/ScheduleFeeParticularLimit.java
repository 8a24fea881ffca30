package com.sellanex.gdgoenkaudaipur.dlogic;

/**
 * Fields are public as well as having accessors.
 */
public class ScheduleFeeParticularLimit {

    public ScheduleFeeParticularLimit(int partiucalrId, int paid, int limit) {
        PartiucalrId = partiucalrId;
        Paid = paid;
        Limit = limit;
    }

    public int getPartiucalrId() {
        return PartiucalrId;
    }

    public void setPartiucalrId(int partiucalrId) {
        PartiucalrId = partiucalrId;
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

    public int PartiucalrId;

    public int Paid;

    public int Limit;


}

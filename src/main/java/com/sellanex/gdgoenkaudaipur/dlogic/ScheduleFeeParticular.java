/*
 * One fee particular: a unit amount, a name, an id, a count, a total amount, a mapping id and a
 * limit. Every value comes from the constructor or a setter. TotalAmount is stored as given rather
 * than computed, so Amount 500 and count 3 need not produce TotalAmount 1500.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

public class ScheduleFeeParticular
{
    /**
     * A double, so amounts are stored in binary floating point.
     */
    private double Amount;
    private String ParticularName;
    private int ParticularId;
    private int ParticularsCount;
    private double TotalAmount;

    private int ParticularMappingStandardScheduleFeeId;
    /**
     * Unlike the other fields, this name starts in lower case. Its accessors are getLimit and
     * setLimit.
     */
    private int limit;

    /**
     * Takes seven values in the order the fields are declared. Passing them in the wrong order
     * swaps values silently when their types match, such as the three int ids and counts.
     */
    public ScheduleFeeParticular(double paramAmount, String paramParticularName, int paramParticularId, int paramParticularCount, double paramTotalAmount, int paramParticularMappingStandardScheduleFeeId, int paramLimit)
    {
        Amount = paramAmount;
        ParticularName = paramParticularName;
        ParticularId = paramParticularId;
        ParticularsCount = paramParticularCount;
        TotalAmount = paramTotalAmount;
        ParticularMappingStandardScheduleFeeId = paramParticularMappingStandardScheduleFeeId;
        // limit is kept without any check against ParticularsCount.
        limit = paramLimit;
    }

    public int getParticularMappingStandardScheduleFeeId() {
        return ParticularMappingStandardScheduleFeeId;
    }

    public void setParticularMappingStandardScheduleFeeId(int particularMappingStandardScheduleFeeId) {
        ParticularMappingStandardScheduleFeeId = particularMappingStandardScheduleFeeId;
    }

    public double getAmount()
    {
        return Amount;
    }

    public void setAmount(double amount)
    {
        Amount = amount;
    }

    public String getParticularName()
    {
        return ParticularName;
    }

    public void setParticularName(String particularName)
    {
        ParticularName = particularName;
    }

    public int getParticularId()
    {
        return ParticularId;
    }

    public void setParticularId(int particularId)
    {
        ParticularId = particularId;
    }

    public int getParticularsCount()
    {
        return ParticularsCount;
    }

    /**
     * Changes only the count. TotalAmount keeps its old value until setTotalAmount is called.
     */
    public void setParticularsCount(int particularsCount)
    {
        ParticularsCount = particularsCount;
    }

    public double getTotalAmount()
    {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount)
    {
        TotalAmount = totalAmount;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Accepts any int, including one below ParticularsCount.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
}

/*
 * One division entry with an id, a name, a standard-division id and a selection flag. The flag
 * starts false and is changed only through setIsSelected.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

public class SchoolDivisonData {

    private String divisonId;
    private String divisonName;
    /**
     * Defaults to false.
     */
    private boolean isSelected;
    private String stdDivId;

    public String getStdDivId() {
        return stdDivId;
    }

    public void setStdDivId(String stdDivId) {
        this.stdDivId = stdDivId;
    }

    public String getDivisonId() {
        return divisonId;
    }

    public void setDivisonId(String divisonId) {
        this.divisonId = divisonId;
    }

    public String getDivisonName() {
        return divisonName;
    }

    public void setDivisonName(String divisonName) {
        this.divisonName = divisonName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter is named setIsSelected, while the getter is isSelected.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}

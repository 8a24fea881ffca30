/*
 * A Serializable pair of integers: the total number of schedule fees and the number selected. The
 * constructor sets both, and nothing checks that selected stays within total.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

import java.io.Serializable;

public class ScheduleFeeCount implements Serializable {


    public ScheduleFeeCount(int totalScheduleFees, int selectedScheduleFees) {
        TotalScheduleFees = totalScheduleFees;
        SelectedScheduleFees = selectedScheduleFees;
    }

    public int getTotalScheduleFees() {
        return TotalScheduleFees;
    }

    public void setTotalScheduleFees(int totalScheduleFees) {
        TotalScheduleFees = totalScheduleFees;
    }

    public int getSelectedScheduleFees() {
        return SelectedScheduleFees;
    }

    public void setSelectedScheduleFees(int selectedScheduleFees) {
        SelectedScheduleFees = selectedScheduleFees;
    }

    /**
     * Declared after the methods that use them. Both are set only through the constructor or the
     * setters.
     */
    private int TotalScheduleFees;
    private int SelectedScheduleFees;
}

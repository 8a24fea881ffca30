package com.sellanex.gdgoenkaudaipur.dlogic;

import java.util.Calendar;

public class StudentsListItem {

    /**
     * Today's month in school-year numbering: June = 1 ... December = 7, January = 8 ... May = 12.
     */
    public static int getCurrentMonth() {
        int month = Calendar.getInstance().get(Calendar.MONTH); // January = 0
        return (month - Calendar.JUNE + 12) % 12 + 1;
    }
}

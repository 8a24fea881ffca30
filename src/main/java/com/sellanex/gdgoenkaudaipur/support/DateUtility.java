package com.sellanex.gdgoenkaudaipur.support;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtility {

    /**
     * The date in the current week (Monday to Sunday) that falls on the given English weekday
     * name, e.g. "Monday"; case is ignored. An unknown name throws IllegalArgumentException.
     */
    public static Date getDateFromWeekdayName(String weekday_name) {
        String[] weekdays = new DateFormatSymbols(Locale.ENGLISH).getWeekdays();
        int day = -1;
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            if (weekdays[i].equalsIgnoreCase(weekday_name))
                day = i;
        }
        if (day == -1)
            throw new IllegalArgumentException("Unknown weekday: " + weekday_name);
        Calendar calendar = Calendar.getInstance();
        // Monday = 0 ... Sunday = 6
        int today = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int wanted = (day + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, wanted - today);
        return calendar.getTime();
    }

    /**
     * Formats a date as month/day/year, e.g. "03/25/2024".
     */
    public static String getDateStringMMDDYYYY(Date date) {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(date);
    }
}

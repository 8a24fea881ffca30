package com.sellanex.gdgoenkaudaipur.support;

/**
 * Title of the screen the dashboard shows; fragments put it into toolbar_title.
 */
public class Helper {
    private static String pri_title = "";

    public static String getPri_title() {
        return pri_title;
    }

    public static void setPri_title(String pri_title) {
        Helper.pri_title = pri_title;
    }
}

package com.sellanex.gdgoenkaudaipur.support;

/**
 * The school's server paths, copied from DbHandler's school row (SchoolStuff.onCreate and
 * DbHandler.saveSchool).
 */
public class SchoolHelper {
    public static String backend_path = "";
    public static String principal_api_path = "";
    public static String parent_api_path = "";
    public static String teacher_api_path = "";
}

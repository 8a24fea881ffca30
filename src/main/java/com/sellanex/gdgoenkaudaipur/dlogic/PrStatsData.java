/*
 * Holds statistics for one standard and division: names, ids, a class teacher name and a count.
 * Every field is a String, so numeric values such as count are kept as text. Nothing ties the ids
 * to each other.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

public class PrStatsData {
    private String std_name;
    private String div_name;
    /**
     * Text, not a number. It stays null until set, and callers parse it if they need to calculate
     * with it.
     */
    private String count;
    private String classTeacherName;
    private String div_id;

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    private String std_id;

    public String getDiv_id() {
        return div_id;
    }

    public void setDiv_id(String div_id) {
        this.div_id = div_id;
    }

    public String getStd_div_id() {

        return std_div_id;
    }

    public void setStd_div_id(String std_div_id) {
        this.std_div_id = std_div_id;
    }

    /**
     * Set independently of std_id and div_id. Nothing here builds it from those two or checks that
     * they agree.
     */
    private String std_div_id;

    public String getStd_name() {
        return std_name;
    }

    public void setStd_name(String std_name) {
        this.std_name = std_name;
    }

    public String getDiv_name() {
        return div_name;
    }

    public void setDiv_name(String div_name) {
        this.div_name = div_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getClassTeacherName() {
        return classTeacherName;
    }

    public void setClassTeacherName(String classTeacherName) {
        this.classTeacherName = classTeacherName;
    }

}

/*
 * Holds one parent's registration id, name, child list and selected child index in static fields.
 * Every caller shares this single copy, so each setter replaces the value for all readers. Each
 * field stays null, or 0 for the index, until it is set.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

import java.util.ArrayList;

public class ParentDetails {

    private static String parent_reg_id;
    private static String parent_name;
    /**
     * Defaults to 0. Nothing here checks it against the size of childDatas.
     */
    private static int selected_child_index;
    private static ArrayList<ChildData> childDatas;

    public static String getParent_reg_id() {
        return parent_reg_id;
    }

    public static void setParent_reg_id(String parent_reg_id) {
        ParentDetails.parent_reg_id = parent_reg_id;
    }


    public static String getParent_name() {
        return parent_name;
    }

    public static void setParent_name(String parent_name) {
        ParentDetails.parent_name = parent_name;
    }

    public static int getSelected_child_index() {
        return selected_child_index;
    }

    public static void setSelected_child_index(int selected_child_index) {
        ParentDetails.selected_child_index = selected_child_index;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every later caller.
     */
    public static ArrayList<ChildData> getChildDatas() {
        return childDatas;
    }

    public static void setChildDatas(ArrayList<ChildData> childDatas) {
        ParentDetails.childDatas = childDatas;
    }
}

package com.sellanex.gdgoenkaudaipur.dlogic;

public class SchoolGroupData {
    private String groupName;
    private boolean selected;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

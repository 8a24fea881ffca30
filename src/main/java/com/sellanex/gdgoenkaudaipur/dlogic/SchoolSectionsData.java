package com.sellanex.gdgoenkaudaipur.dlogic;

public class SchoolSectionsData {
    private String sectionId;
    private String sectionName;
    private boolean selected;

    /**
     * Sets the id and the name together, e.g. ("3", "SECONDARY").
     */
    public void setSectionIdName(String sectionId, String sectionName) {
        this.sectionId = sectionId;
        this.sectionName = sectionName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

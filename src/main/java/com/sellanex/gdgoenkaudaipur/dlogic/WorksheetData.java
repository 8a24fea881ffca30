/*
 * Serializable holder for one worksheet: a subject, a description, two date strings and a list of
 * image strings. Each field is read and written through a plain getter and setter, with no checks
 * or conversion.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class WorksheetData implements Serializable {
    private String worksheetSubject;
    private String worksheetDescription;
    /**
     * Both dates are kept as the strings given, and no format is checked here.
     */
    private String createDate;
    private String worksheetDate;
    private ArrayList<String> worksheetimages;

    public String getWorksheetSubject() {
        return worksheetSubject;
    }

    public void setWorksheetSubject(String worksheetSubject) {
        this.worksheetSubject = worksheetSubject;
    }

    public String getWorksheetDescription() {
        return worksheetDescription;
    }

    public void setWorksheetDescription(String worksheetDescription) {
        this.worksheetDescription = worksheetDescription;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getWorksheetDate() {
        return worksheetDate;
    }

    public void setWorksheetDate(String worksheetDate) {
        this.worksheetDate = worksheetDate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     * A list never set stays null.
     */
    public ArrayList<String> getWorksheetimages() {
        return worksheetimages;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list also show
     * here.
     */
    public void setWorksheetimages(ArrayList<String> worksheetimages) {
        this.worksheetimages = worksheetimages;
    }

}

/*
 * A Serializable record for one row of message counts: standard number, name and division, student
 * name, class name, a division mapping id, an acknowledge value and a count. Every field is a
 * String, so numeric and yes/no values are kept exactly as supplied. The field names start with
 * capitals, so setters assign them without using this.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

import java.io.Serializable;

public class PrincipalMsgCount implements Serializable {

    /**
     * Kept apart from StandardName. The two are set separately.
     */
    private String StandardNumber;
    private String StudentName;
        /**
         * Text, not a number. Callers parse it if they need arithmetic.
         */
        private String Count;

    public String getStandardName() {
        return StandardName;
    }

    public void setStandardName(String standardName) {
        StandardName = standardName;
    }

    public String getStandardDivision() {
        return StandardDivision;
    }

    public void setStandardDivision(String standardDivision) {
        StandardDivision = standardDivision;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    /**
     * Declared after the accessors that use them, which Java allows for instance fields.
     */
    private String StandardName;
    private String StandardDivision;
    /**
     * A String rather than a boolean, so any text supplied is kept unchanged.
     */
    private String Acknowledge;
    private String ClassName;
    /**
     * Stored as text, separately from StandardDivision.
     */
    private String Standard_Mapping_DivisionId;

    public String getAcknowledge() {
        return Acknowledge;
    }

    public void setAcknowledge(String acknowledge) {
        Acknowledge = acknowledge;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getStandard_Mapping_DivisionId() {
        return Standard_Mapping_DivisionId;
    }

    public void setStandard_Mapping_DivisionId(String standard_Mapping_DivisionId) {
        Standard_Mapping_DivisionId = standard_Mapping_DivisionId;
    }

    public String getStandardNumber() {
        return StandardNumber;
    }

    public void setStandardNumber(String standardNumber) {
        StandardNumber = standardNumber;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }
}

package com.sellanex.gdgoenkaudaipur.dlogic;

/**
 * One student with fees pending. Amounts are kept as the text they are shown as.
 */
public class StudentsFeePendingList {
    /**
     * The month (1 = June .. 12 = May) of the list being shown, shared by every row.
     */
    private static String monthlyInstall;
    private String rollNo;
    private String name;
    private String amount;
    private String fine;
    private String totalamt;
    private String Student_Mapping_StandardDivisionRollNoId;

    public static String getMonthlyInstall() {
        return monthlyInstall;
    }

    public static void setMonthlyInstall(String monthlyInstall) {
        StudentsFeePendingList.monthlyInstall = monthlyInstall;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFine() {
        return fine;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    public String getTotalamt() {
        return totalamt;
    }

    public void setTotalamt(String totalamt) {
        this.totalamt = totalamt;
    }

    public String getStudent_Mapping_StandardDivisionRollNoId() {
        return Student_Mapping_StandardDivisionRollNoId;
    }

    public void setStudent_Mapping_StandardDivisionRollNoId(String student_Mapping_StandardDivisionRollNoId) {
        Student_Mapping_StandardDivisionRollNoId = student_Mapping_StandardDivisionRollNoId;
    }
}

/*
 * Describes one homework item: its subject, title, text, dates, sender, acknowledged flag and
 * three lists of related records. The lists are attachments, product items and per-parent entries.
 * Callers fill it through setters and read it back through getters. The static getSeenCount works
 * on any list of HomeworkParentData passed to it rather than on an instance.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

import java.util.ArrayList;

public class PastHomeworkData {
    private String homework_id;
    private String subject_name;
    private String homework_title;
    private String homework_desc;
    private String assigned_date;
    private String day_name;
    private String submission_date;
    /**
     * Defaults to false until setAcknowledged is called. It is separate from the acknowledged
     * flags inside homeworkParentDatas.
     */
    private boolean acknowledged;

    /**
     * Fixed string keys held as class constants, so they can be used without creating an instance.
     */
    public static final String P_STD_DIV_ROLL_ID = "StudDivRollNoId";
    public static final String P_STD_DIV_ID = "stadDivId";
    public static final String P_SUBJECT_ID = "subjectId";
    public static final String P_MONTH = "month";

    private ArrayList<AttachmentData> attachmentDatas;
    private ArrayList<ProductItemsData> productItemsDatas;

    /**
     * Stays null until set. A list like this one is what getSeenCount expects as its argument.
     */
    private ArrayList<HomeworkParentData> homeworkParentDatas;

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getHomework_title() {
        return homework_title;
    }

    public void setHomework_title(String homework_title) {
        this.homework_title = homework_title;
    }

    public String getHomework_desc() {
        return homework_desc;
    }

    public void setHomework_desc(String homework_desc) {
        this.homework_desc = homework_desc;
    }

    public String getAssigned_date() {
        return assigned_date;
    }

    public void setAssigned_date(String assigned_date) {
        this.assigned_date = assigned_date;
    }

    public String getDay_name() {
        return day_name;
    }

    public void setDay_name(String day_name) {
        this.day_name = day_name;
    }

    public String getSubmission_date() {
        return submission_date;
    }

    public void setSubmission_date(String submission_date) {
        this.submission_date = submission_date;
    }

    public ArrayList<AttachmentData> getAttachmentDatas() {
        return attachmentDatas;
    }

    public void setAttachmentDatas(ArrayList<AttachmentData> attachmentDatas) {
        this.attachmentDatas = attachmentDatas;
    }

    public ArrayList<ProductItemsData> getProductItemsDatas() {
        return productItemsDatas;
    }

    public void setProductItemsDatas(ArrayList<ProductItemsData> productItemsDatas) {
        this.productItemsDatas = productItemsDatas;
    }

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public ArrayList<HomeworkParentData> getHomeworkParentDatas() {
        return homeworkParentDatas;
    }

    public void setHomeworkParentDatas(ArrayList<HomeworkParentData> homeworkParentDatas) {
        this.homeworkParentDatas = homeworkParentDatas;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    /**
     * Set on their own, apart from the homework fields above. Both stay null unless their setters
     * are called.
     */
    private String roleName;
    private String senderName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * Walks every entry and counts those whose isAcknowledged returns true. For example, entries
     * flagged true, false, true give 2, and an empty list gives 0. A null list, or a null entry in
     * it, throws NullPointerException. The result does not depend on this object's own
     * homeworkParentDatas.
     */
    public static int getSeenCount(ArrayList<HomeworkParentData> pasHomeworkParentDatas) {
        int seenCount = 0;
        for(int i=0;i<pasHomeworkParentDatas.size();i++) {
            if(pasHomeworkParentDatas.get(i).isAcknowledged()) {
                seenCount++;
            }
        }
        return seenCount;
    }
}

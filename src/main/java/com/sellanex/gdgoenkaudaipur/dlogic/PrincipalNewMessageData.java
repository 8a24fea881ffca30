/*
 * A message record carrying its id, date and day text, message body, subject, target school group,
 * creation date, sender name and sender role, plus a list of attachments. Every scalar field is a
 * String that is set and read back unchanged. The attachment list stays null until set.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

import java.util.ArrayList;

public class PrincipalNewMessageData {
    private String PrincipalMessageId;
    /**
     * Dates and Days are stored separately. Nothing here checks that the day matches the date.
     */
    private String Dates;
    private String Days;
    private String Message;
    private String Subjects;
    /**
     * The group id and group name are set independently. Nothing keeps them paired.
     */
    private String SchoolGroupId;
    private String SchoolGroupName;

    /**
     * The getter returns this same list, so changes made to it show up here.
     */
    private ArrayList<AttachmentData> attachmentDatas;

    public ArrayList<AttachmentData> getAttachmentDatas() {
        return attachmentDatas;
    }

    public void setAttachmentDatas(ArrayList<AttachmentData> attachmentDatas) {
        this.attachmentDatas = attachmentDatas;
    }

    public String getPrincipalMessageId() {
        return PrincipalMessageId;
    }

    public void setPrincipalMessageId(String principalMessageId) {
        PrincipalMessageId = principalMessageId;
    }

    public String getDates() {
        return Dates;
    }

    public void setDates(String dates) {
        Dates = dates;
    }

    public String getDays() {
        return Days;
    }

    public void setDays(String days) {
        Days = days;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getSubjects() {
        return Subjects;
    }

    public void setSubjects(String subjects) {
        Subjects = subjects;
    }

    public String getSchoolGroupId() {
        return SchoolGroupId;
    }

    public void setSchoolGroupId(String schoolGroupId) {
        SchoolGroupId = schoolGroupId;
    }

    public String getSchoolGroupName() {
        return SchoolGroupName;
    }

    public void setSchoolGroupName(String schoolGroupName) {
        SchoolGroupName = schoolGroupName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getUser_RoleName() {
        return User_RoleName;
    }

    public void setUser_RoleName(String user_RoleName) {
        User_RoleName = user_RoleName;
    }

    /**
     * Kept separately from Dates. Each holds only what its own setter was given.
     */
    private String CreatedDate;
    private String SenderName;
    private String User_RoleName;
}

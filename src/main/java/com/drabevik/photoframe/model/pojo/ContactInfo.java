/*
 * Plain holder filled only through setters; with no getters, its fields are read by Gson through
 * reflection, and each field name becomes a JSON key. An unset field stays null, and Gson leaves
 * nulls out by default.
 */
package com.drabevik.photoframe.model.pojo;

/**
 * The contact form's fields. Gson turns it into the JSON body of the contact request.
 */
public class ContactInfo {
    private String userQuery;
    private String userName;
    private String userEmail;
    private String userMessage;
    private String userPhone;
    private String appInfo;

    public void setUserQuery(String userQuery) {
        this.userQuery = userQuery;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }
}

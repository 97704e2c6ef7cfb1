/*
 * Carries a user id, a name and an optional group id as one Serializable value. Every getter turns
 * a null field into an empty string, so readers never see null whichever constructor or setter
 * filled the object.
 */
package com.lanvinix.sys.function.terminal.bean;

import java.io.Serializable;

public class SelectedPartnerEvent implements Serializable {

    private String userId;
    private String name;
    private String groupId;

    /**
     * Leaves groupId null, which getGroupId reports as an empty string.
     */
    public SelectedPartnerEvent(String userId,String name){
        this.userId = userId;
        this.name = name;
    }

    /**
     * Leaves all three fields null until the setters run.
     */
    public SelectedPartnerEvent() {
    }

    public SelectedPartnerEvent(String userId, String name, String groupId) {
        this.userId = userId;
        this.name = name;
        this.groupId = groupId;
    }

    public String getGroupId() {
        if (groupId == null) {
            return "";
        }
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        if (userId == null) {
            return "";
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.lanvinix.sys.function.main.master.bean;

/**
 * A user found by phone (findMasterApprenticeUser). Sent back unchanged as the body of
 * applyMaster / applyApprentice, where the phone identifies the target.
 */
public class MasterBean {
    private String name;
    private String groupName;
    private String phone;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }
}

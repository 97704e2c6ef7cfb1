package com.lanvinix.sys.function.team.bean;

import java.util.List;

/**
 * Settings of one group, loaded and then posted back whole with contactPhoneNum and nowStatusInfo
 * replaced. groupId is not read by the app: it rides along so the save request names its group.
 * The object fields and the list have no null guard.
 */
public class GroupSetRawResponse {
    private String groupId;
    private String groupName;
    private String contactPhoneNum;
    private List<StatusInfoListBean> statusInfoList;
    private NowStatusInfoBean nowStatusInfo;

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public String getContactPhoneNum() {
        return contactPhoneNum == null ? "" : contactPhoneNum;
    }

    public void setContactPhoneNum(String contactPhoneNum) {
        this.contactPhoneNum = contactPhoneNum;
    }

    public List<StatusInfoListBean> getStatusInfoList() {
        return statusInfoList;
    }

    public NowStatusInfoBean getNowStatusInfo() {
        return nowStatusInfo;
    }

    public void setNowStatusInfo(NowStatusInfoBean nowStatusInfo) {
        this.nowStatusInfo = nowStatusInfo;
    }

    /**
     * One status the group may take: code is sent, name is shown.
     */
    public static class StatusInfoListBean {
        private String code;
        private String name;

        public String getCode() {
            return code == null ? "" : code;
        }

        public String getName() {
            return name == null ? "" : name;
        }
    }

    /**
     * The group's current status.
     */
    public static class NowStatusInfoBean {
        private String code;
        private String name;

        public String getCode() {
            return code == null ? "" : code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

package com.lanvinix.sys.function.team.bean;

import java.util.List;

/**
 * One page of member groups (or salesmen). totalElements counts all rows, not this page.
 * content has no null guard.
 */
public class MyGroupListResponse {
    private List<ContentBean> content;
    private int totalElements;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    /**
     * type is a TeamEnum name ("COMPANY" or "SALESMAN"). The strings read "" when absent;
     * terminalsNumList has no null guard.
     */
    public static class ContentBean {
        private String groupId;
        private String groupName;
        private String type;
        private String statusName;
        private TerminalsNumListBean terminalsNumList;

        public String getGroupId() {
            return groupId == null ? "" : groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName == null ? "" : groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatusName() {
            return statusName == null ? "" : statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public TerminalsNumListBean getTerminalsNumList() {
            return terminalsNumList;
        }

        public void setTerminalsNumList(TerminalsNumListBean terminalsNumList) {
            this.terminalsNumList = terminalsNumList;
        }
    }

    /**
     * Terminal counts of one group, kept as the strings shown.
     */
    public static class TerminalsNumListBean {
        private String totalNum;
        private String activeNum;

        public String getTotalNum() {
            return totalNum == null ? "" : totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public String getActiveNum() {
            return activeNum == null ? "" : activeNum;
        }

        public void setActiveNum(String activeNum) {
            this.activeNum = activeNum;
        }
    }
}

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

    public int getTotalElements() {
        return totalElements;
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

        public String getGroupName() {
            return groupName == null ? "" : groupName;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public String getStatusName() {
            return statusName == null ? "" : statusName;
        }

        public TerminalsNumListBean getTerminalsNumList() {
            return terminalsNumList;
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

        public String getActiveNum() {
            return activeNum == null ? "" : activeNum;
        }
    }
}

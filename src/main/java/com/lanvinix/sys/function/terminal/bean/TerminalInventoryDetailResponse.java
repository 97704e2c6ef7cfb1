package com.lanvinix.sys.function.terminal.bean;

import java.util.List;

/**
 * One page of the terminals of an inventory record. content has no null guard.
 */
public class TerminalInventoryDetailResponse {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Display-only row; every getter returns "" for a missing value.
     */
    public static class ContentBean {
        private String terminalSerial;
        private String createTime;
        private String typeDesc;
        private String statusName;

        public String getTerminalSerial() {
            return terminalSerial == null ? "" : terminalSerial;
        }

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }

        public String getTypeDesc() {
            return typeDesc == null ? "" : typeDesc;
        }

        public String getStatusName() {
            return statusName == null ? "" : statusName;
        }
    }
}

package com.lanvinix.sys.function.terminal.bean;

import java.util.List;

/**
 * One page of the terminal query. content has no null guard.
 */
public class TerminalQueryListResponse {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * termId is the key for the detail request. Every getter returns "" for a missing value.
     */
    public static class ContentBean {
        private String termId;
        private String termBandAndProductName;
        private String termSerialNum;
        private String termStatusName;

        public String getTermId() {
            return termId == null ? "" : termId;
        }

        public String getTermBandAndProductName() {
            return termBandAndProductName == null ? "" : termBandAndProductName;
        }

        public String getTermSerialNum() {
            return termSerialNum == null ? "" : termSerialNum;
        }

        public String getTermStatusName() {
            return termStatusName == null ? "" : termStatusName;
        }
    }
}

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

    public void setContent(List<ContentBean> content) {
        this.content = content;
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

        public void setTermId(String termId) {
            this.termId = termId;
        }

        public String getTermBandAndProductName() {
            return termBandAndProductName == null ? "" : termBandAndProductName;
        }

        public void setTermBandAndProductName(String termBandAndProductName) {
            this.termBandAndProductName = termBandAndProductName;
        }

        public String getTermSerialNum() {
            return termSerialNum == null ? "" : termSerialNum;
        }

        public void setTermSerialNum(String termSerialNum) {
            this.termSerialNum = termSerialNum;
        }

        public String getTermStatusName() {
            return termStatusName == null ? "" : termStatusName;
        }

        public void setTermStatusName(String termStatusName) {
            this.termStatusName = termStatusName;
        }
    }
}

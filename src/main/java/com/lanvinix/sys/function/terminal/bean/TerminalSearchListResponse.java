package com.lanvinix.sys.function.terminal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the terminal search. content has no null guard.
 */
public class TerminalSearchListResponse {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Serializable, because a row travels to the detail dialog in its arguments. status is the
     * raw code (e.g. "ACTIVATE") and statusName its display text. Every getter returns "" for a
     * missing value.
     */
    public static class ContentBean implements Serializable {
        private String productCodeName;
        private String terminalSerial;
        private String activateTime;
        private String cname;
        private String status;
        private String statusName;
        private String merchantNo;
        private String bindingTime;

        public String getProductCodeName() {
            return productCodeName == null ? "" : productCodeName;
        }

        public String getTerminalSerial() {
            return terminalSerial == null ? "" : terminalSerial;
        }

        public String getActivateTime() {
            return activateTime == null ? "" : activateTime;
        }

        public String getCname() {
            return cname == null ? "" : cname;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public String getStatusName() {
            return statusName == null ? "" : statusName;
        }

        public String getMerchantNo() {
            return merchantNo == null ? "" : merchantNo;
        }

        public String getBindingTime() {
            return bindingTime == null ? "" : bindingTime;
        }
    }
}

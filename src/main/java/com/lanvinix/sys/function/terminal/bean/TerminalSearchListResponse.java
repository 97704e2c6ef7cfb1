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

    public void setContent(List<ContentBean> content) {
        this.content = content;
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

        public void setProductCodeName(String productCodeName) {
            this.productCodeName = productCodeName;
        }

        public String getTerminalSerial() {
            return terminalSerial == null ? "" : terminalSerial;
        }

        public void setTerminalSerial(String terminalSerial) {
            this.terminalSerial = terminalSerial;
        }

        public String getActivateTime() {
            return activateTime == null ? "" : activateTime;
        }

        public void setActivateTime(String activateTime) {
            this.activateTime = activateTime;
        }

        public String getCname() {
            return cname == null ? "" : cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName == null ? "" : statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getMerchantNo() {
            return merchantNo == null ? "" : merchantNo;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
        }

        public String getBindingTime() {
            return bindingTime == null ? "" : bindingTime;
        }

        public void setBindingTime(String bindingTime) {
            this.bindingTime = bindingTime;
        }
    }
}

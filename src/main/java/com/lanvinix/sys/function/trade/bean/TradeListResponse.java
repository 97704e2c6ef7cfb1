package com.lanvinix.sys.function.trade.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of trade records. content has no null guard.
 */
public class TradeListResponse {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Serializable, because a row travels to the detail dialog in its arguments. Amounts and times
     * are kept as the display strings received. Every getter returns "" for a missing value.
     */
    public static class ContentBean implements Serializable {
        private String tradeNo;
        private String tradeTime;
        private String tradeType;
        private String tradeAmt;
        private String shareAmt;
        private String feeAmt;
        private String terSerial;
        private String terFor;
        private String terProductCodeName;
        private String merchantNo;

        public String getTradeNo() {
            return tradeNo == null ? "" : tradeNo;
        }

        public String getTradeTime() {
            return tradeTime == null ? "" : tradeTime;
        }

        public String getTradeType() {
            return tradeType == null ? "" : tradeType;
        }

        public String getTradeAmt() {
            return tradeAmt == null ? "" : tradeAmt;
        }

        public String getShareAmt() {
            return shareAmt == null ? "" : shareAmt;
        }

        public String getFeeAmt() {
            return feeAmt == null ? "" : feeAmt;
        }

        public String getTerSerial() {
            return terSerial == null ? "" : terSerial;
        }

        public String getTerFor() {
            return terFor == null ? "" : terFor;
        }

        public String getTerProductCodeName() {
            return terProductCodeName == null ? "" : terProductCodeName;
        }

        public String getMerchantNo() {
            return merchantNo == null ? "" : merchantNo;
        }
    }
}

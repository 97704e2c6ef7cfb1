package com.lanvinix.sys.function.tenant.bean;

import java.util.List;

/**
 * One page of the user's tenants for a brand, product and date. content has no null guard.
 */
public class TenantListResponse {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * tenantId keys the detail page. tradeSum is kept as the string received, unformatted. Every
     * getter returns "" for a missing value.
     */
    public static class ContentBean {
        private String tenantId;
        private String groupName;
        private String tenantName;
        private String tradeSum;
        private String qualityName;

        public String getTenantId() {
            return tenantId == null ? "" : tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getGroupName() {
            return groupName == null ? "" : groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getTenantName() {
            return tenantName == null ? "" : tenantName;
        }

        public void setTenantName(String tenantName) {
            this.tenantName = tenantName;
        }

        public String getTradeSum() {
            return tradeSum == null ? "" : tradeSum;
        }

        public void setTradeSum(String tradeSum) {
            this.tradeSum = tradeSum;
        }

        public String getQualityName() {
            return qualityName == null ? "" : qualityName;
        }

        public void setQualityName(String qualityName) {
            this.qualityName = qualityName;
        }
    }
}

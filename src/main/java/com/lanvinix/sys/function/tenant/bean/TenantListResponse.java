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

        public String getGroupName() {
            return groupName == null ? "" : groupName;
        }

        public String getTenantName() {
            return tenantName == null ? "" : tenantName;
        }

        public String getTradeSum() {
            return tradeSum == null ? "" : tradeSum;
        }

        public String getQualityName() {
            return qualityName == null ? "" : qualityName;
        }
    }
}

package com.lanvinix.sys.function.tenant.bean;

import java.util.List;

/**
 * One page of the user's tenants with a given completeness. content has no null guard.
 */
public class TenantSearchResponse {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Every getter returns "" for a missing value.
     */
    public static class ContentBean {
        private String tenantId;
        private String tenantName;
        private String createTime;

        public String getTenantId() {
            return tenantId == null ? "" : tenantId;
        }

        public String getTenantName() {
            return tenantName == null ? "" : tenantName;
        }

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }
    }
}

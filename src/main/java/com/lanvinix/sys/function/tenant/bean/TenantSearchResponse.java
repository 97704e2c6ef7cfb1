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

    public void setContent(List<ContentBean> content) {
        this.content = content;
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

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getTenantName() {
            return tenantName == null ? "" : tenantName;
        }

        public void setTenantName(String tenantName) {
            this.tenantName = tenantName;
        }

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}

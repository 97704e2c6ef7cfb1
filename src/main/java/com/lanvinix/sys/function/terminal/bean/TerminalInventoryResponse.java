/*
 * Models one page of inventory records. The paging fields say which page this is, its size,
 * whether it is the first or last, and the overall element count, while content holds the records
 * as ContentBean items. Most ContentBean getters substitute an empty string for null, but the two
 * CodeName getters and every outer getter return their fields as stored.
 */
package com.lanvinix.sys.function.terminal.bean;

import java.util.List;

public class TerminalInventoryResponse {
    /**
     * Primitive paging fields keep false or 0 when a payload omits them, so a missing value cannot
     * be told apart from a real zero.
     */
    private boolean first;
    private boolean last;
    private int page;
    private int size;
    private int totalElements;
    /**
     * May be null as well as empty; getContent passes it through unchanged.
     */
    private List<ContentBean> content;

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One inventory record whose identifiers, counts, time and type are all held as strings.
     */
    public static class ContentBean {
        private String brandCode;
        /**
         * A count kept as text; an absent value reads as an empty string, so parse it with that
         * case in mind.
         */
        private String countSum;
        private String createTime;
        private String inventoryId;
        private String productCode;
        private String toUserId;
        private String toUserName;
        private String type;
        /**
         * typeDesc sits beside type and is set separately; nothing here keeps the two consistent.
         */
        private String typeDesc;
        private String userId;

        /**
         * These two fields are not filled by the other setters here. They stay null until
         * setBrandCodeName or setProductCodeName is called, and their getters do not fall back to
         * an empty string.
         */
        private String brandCodeName;
        private String productCodeName;

        public String getBrandCode() {
            return brandCode == null ? "" : brandCode;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public String getCountSum() {
            return countSum == null ? "" : countSum;
        }

        public void setCountSum(String countSum) {
            this.countSum = countSum;
        }

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getInventoryId() {
            return inventoryId == null ? "" : inventoryId;
        }

        public void setInventoryId(String inventoryId) {
            this.inventoryId = inventoryId;
        }

        public String getProductCode() {
            return productCode == null ? "" : productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getToUserId() {
            return toUserId == null ? "" : toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getToUserName() {
            return toUserName == null ? "" : toUserName;
        }

        public void setToUserName(String toUserName) {
            this.toUserName = toUserName;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeDesc() {
            return typeDesc == null ? "" : typeDesc;
        }

        public void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
        }

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


        public String getBrandCodeName() {
            return brandCodeName;
        }

        public void setBrandCodeName(String brandCodeName) {
            this.brandCodeName = brandCodeName;
        }

        public String getProductCodeName() {
            return productCodeName;
        }

        public void setProductCodeName(String productCodeName) {
            this.productCodeName = productCodeName;
        }
    }
}

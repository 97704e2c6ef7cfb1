package com.lanvinix.sys.function.team.bean;

import java.util.List;

/**
 * The user's own group, its parent and the brands it works with. myGroupListSize is a primitive
 * and reads 0 when absent; brandVOs has no null guard.
 */
public class MyGroupResponse {
    private String groupName;
    private int myGroupListSize;
    private String parentGroupName;
    private String parentGroupPhone;
    private String type;
    private List<BrandVOsBean> brandVOs;

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public int getMyGroupListSize() {
        return myGroupListSize;
    }

    public String getParentGroupName() {
        return parentGroupName == null ? "" : parentGroupName;
    }

    public String getParentGroupPhone() {
        return parentGroupPhone == null ? "" : parentGroupPhone;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public List<BrandVOsBean> getBrandVOs() {
        return brandVOs;
    }

    public static class BrandVOsBean {
        private String brandCode;
        private String brandName;

        public String getBrandCode() {
            return brandCode == null ? "" : brandCode;
        }

        public String getBrandName() {
            return brandName == null ? "" : brandName;
        }
    }
}

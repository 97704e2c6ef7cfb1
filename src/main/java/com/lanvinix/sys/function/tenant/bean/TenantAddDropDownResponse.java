package com.lanvinix.sys.function.tenant.bean;

import java.util.List;

/**
 * The pick lists of the tenant form. Each option shows desc and sends key back. The lists have no
 * null guard.
 */
public class TenantAddDropDownResponse {
    private List<OptionBean> brandAndProductCodeList;
    private List<OptionBean> genderList;
    private List<OptionBean> installNeedList;
    private List<OptionBean> tradePlace;

    public List<OptionBean> getBrandAndProductCodeList() {
        return brandAndProductCodeList;
    }

    public List<OptionBean> getGenderList() {
        return genderList;
    }

    public List<OptionBean> getInstallNeedList() {
        return installNeedList;
    }

    public List<OptionBean> getTradePlace() {
        return tradePlace;
    }

    /**
     * Both getters return "" for a missing value.
     */
    public static class OptionBean {
        private String key;
        private String desc;

        public String getKey() {
            return key == null ? "" : key;
        }

        public String getDesc() {
            return desc == null ? "" : desc;
        }
    }
}

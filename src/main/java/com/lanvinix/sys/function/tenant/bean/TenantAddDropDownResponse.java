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

    public void setBrandAndProductCodeList(List<OptionBean> brandAndProductCodeList) {
        this.brandAndProductCodeList = brandAndProductCodeList;
    }

    public List<OptionBean> getGenderList() {
        return genderList;
    }

    public void setGenderList(List<OptionBean> genderList) {
        this.genderList = genderList;
    }

    public List<OptionBean> getInstallNeedList() {
        return installNeedList;
    }

    public void setInstallNeedList(List<OptionBean> installNeedList) {
        this.installNeedList = installNeedList;
    }

    public List<OptionBean> getTradePlace() {
        return tradePlace;
    }

    public void setTradePlace(List<OptionBean> tradePlace) {
        this.tradePlace = tradePlace;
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

        public void setKey(String key) {
            this.key = key;
        }

        public String getDesc() {
            return desc == null ? "" : desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}

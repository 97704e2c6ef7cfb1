package com.lanvinix.sys.function.profit.bean;

import java.util.List;

/**
 * The values of one template for one group, loaded and then posted back whole with the edited
 * setValue strings. groupId and templateKey are not read by the app: they ride along so the save
 * request names its group and template. setDTOLIST has no null guard.
 */
public class IncomeSetResponse {
    private String groupId;
    private String templateKey;
    private String validDate;
    private List<SetDTOLISTBean> setDTOLIST;

    public String getValidDate() {
        return validDate == null ? "" : validDate;
    }

    public List<SetDTOLISTBean> getSetDTOLIST() {
        return setDTOLIST;
    }

    /**
     * One setting: keyName names it, setValue is the editable value (raw text, not validated),
     * myValue the user's own value, scope the allowed range and unit the unit, all as shown.
     */
    public static class SetDTOLISTBean {
        private String keyName;
        private String setValue;
        private String myValue;
        private String scope;
        private String unit;

        public String getKeyName() {
            return keyName == null ? "" : keyName;
        }

        public String getSetValue() {
            return setValue == null ? "" : setValue;
        }

        public void setSetValue(String setValue) {
            this.setValue = setValue;
        }

        public String getMyValue() {
            return myValue == null ? "" : myValue;
        }

        public String getScope() {
            return scope == null ? "" : scope;
        }

        public String getUnit() {
            return unit == null ? "" : unit;
        }
    }
}

package com.lanvinix.sys.function.terminal.bean;

import java.util.List;

/**
 * One page of the user's partners. content has no null guard.
 */
public class TerminalPartnerResponse {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * The strings read "" when absent. isSelected is set on the screen only.
     */
    public static class ContentBean {
        private String partnerUserId;
        private String partnerName;
        private String groupId;
        private boolean isSelected;

        public String getPartnerUserId() {
            return partnerUserId == null ? "" : partnerUserId;
        }

        public String getPartnerName() {
            return partnerName == null ? "" : partnerName;
        }

        public String getGroupId() {
            return groupId == null ? "" : groupId;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}

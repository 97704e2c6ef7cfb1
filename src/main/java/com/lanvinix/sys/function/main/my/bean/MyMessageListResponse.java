package com.lanvinix.sys.function.main.my.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of my messages (queryMyNotifyMess).
 */
public class MyMessageListResponse {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        if (content == null) {
            content = new ArrayList<>();
        }
        return content;
    }

    /**
     * One message. type is a MessType name; status "untreated" = still waiting for an answer.
     * Posted back whole to agreeNotify / disAgreeNotify.
     */
    public static class ContentBean {
        private String messTitle;
        private String messInfo;
        private String type;
        private String status;
        private String statusName;
        private String readTime;

        public String getMessTitle() {
            return messTitle == null ? "" : messTitle;
        }

        public String getMessInfo() {
            return messInfo == null ? "" : messInfo;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public String getStatusName() {
            return statusName == null ? "" : statusName;
        }

        public String getReadTime() {
            return readTime == null ? "" : readTime;
        }
    }
}

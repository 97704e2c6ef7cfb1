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

    public void setContent(List<ContentBean> content) {
        this.content = content;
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

        public void setMessTitle(String messTitle) {
            this.messTitle = messTitle;
        }

        public String getMessInfo() {
            return messInfo == null ? "" : messInfo;
        }

        public void setMessInfo(String messInfo) {
            this.messInfo = messInfo;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName == null ? "" : statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getReadTime() {
            return readTime == null ? "" : readTime;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }
    }
}

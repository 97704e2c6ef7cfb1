package com.lanvinix.sys.function.main.my.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of share / notify / banner entries (shareNotifyPage).
 */
public class NotifyResponse {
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
     * One entry: images (the first is the cover / banner slide), texts and the H5 page it opens.
     */
    public static class ContentBean {
        private List<String> imgsUrl;
        private String title;
        private String describeInfo;
        private String createTime;
        private String h5Url;

        public List<String> getImgsUrl() {
            if (imgsUrl == null) {
                imgsUrl = new ArrayList<>();
            }
            return imgsUrl;
        }

        public void setImgsUrl(List<String> imgsUrl) {
            this.imgsUrl = imgsUrl;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescribeInfo() {
            return describeInfo == null ? "" : describeInfo;
        }

        public void setDescribeInfo(String describeInfo) {
            this.describeInfo = describeInfo;
        }

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getH5Url() {
            return h5Url == null ? "" : h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }
    }
}

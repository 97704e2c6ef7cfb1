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

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getDescribeInfo() {
            return describeInfo == null ? "" : describeInfo;
        }

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }

        public String getH5Url() {
            return h5Url == null ? "" : h5Url;
        }
    }
}

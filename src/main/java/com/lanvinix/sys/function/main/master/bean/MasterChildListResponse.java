/*
 * Holds one page of apprentices as read from the server, together with a total count that does not
 * depend on the page size. The list getter never returns null.
 */
package com.lanvinix.sys.function.main.master.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of my apprentices (queryMyApprentice); totalElements counts all of them.
 */
public class MasterChildListResponse {
    private long totalElements;
    private List<ContentBean> content;

    public long getTotalElements() {
        return totalElements;
    }

    /**
     * A missing list becomes an empty one stored back, so later calls see the same instance.
     */
    public List<ContentBean> getContent() {
        if (content == null) {
            content = new ArrayList<>();
        }
        return content;
    }

    public static class ContentBean {
        private String name;
        private String userId;

        public String getName() {
            return name == null ? "" : name;
        }

        public String getUserId() {
            return userId == null ? "" : userId;
        }
    }
}

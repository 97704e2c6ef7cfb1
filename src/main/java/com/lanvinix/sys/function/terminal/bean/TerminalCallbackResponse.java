package com.lanvinix.sys.function.terminal.bean;

import java.util.List;

/**
 * One page of users whose terminals can be called back. content has no null guard.
 */
public class TerminalCallbackResponse {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * The strings read "" when absent; canBackCount is a primitive and reads 0.
     */
    public static class ContentBean {
        private String userId;
        private String cname;
        private int canBackCount;

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public String getCname() {
            return cname == null ? "" : cname;
        }

        public int getCanBackCount() {
            return canBackCount;
        }
    }
}

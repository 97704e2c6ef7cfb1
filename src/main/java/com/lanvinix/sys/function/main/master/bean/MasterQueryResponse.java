package com.lanvinix.sys.function.main.master.bean;

/**
 * Answer of queryMyMaster: content is my master, or null when I have none.
 */
public class MasterQueryResponse {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String name;

        public String getName() {
            return name == null ? "" : name;
        }
    }
}

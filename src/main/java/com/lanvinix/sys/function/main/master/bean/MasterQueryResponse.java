package com.lanvinix.sys.function.main.master.bean;

/**
 * Answer of queryMyMaster: content is my master, or null when I have none.
 */
public class MasterQueryResponse {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private String name;

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

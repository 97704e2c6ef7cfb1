package com.lanvinix.sys.function.main.bean;

/**
 * Answer of queryMyRealNameInfo: code "success" when verified, with the verified name and ID
 * number in content.
 */
public class VerifyBean {
    private String code;
    private ContentBean content;

    public String getCode() {
        return code == null ? "" : code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String realName;
        private String identityNo;

        public String getRealName() {
            return realName == null ? "" : realName;
        }

        public String getIdentityNo() {
            return identityNo == null ? "" : identityNo;
        }
    }
}

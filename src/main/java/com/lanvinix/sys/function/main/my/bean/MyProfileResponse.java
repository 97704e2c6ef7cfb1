/*
 * Carries the profile answer as two nested groups of fields: the user's own account and identity
 * data, and the company data of the group. The nested string getters all give empty text when a
 * value is missing. The two group objects themselves may be null, so callers check them before
 * reading fields.
 */
package com.lanvinix.sys.function.main.my.bean;

/**
 * Answer of myProfile: my account data and my group's company (null when none is filed).
 */
public class MyProfileResponse {
    private MyUserResourceInfoDTOBean myUserResourceInfoDTO;
    private CompanyInfoBean companyInfo;

    /**
     * No null guard: if the server omits this block, callers get null.
     */
    public MyUserResourceInfoDTOBean getMyUserResourceInfoDTO() {
        return myUserResourceInfoDTO;
    }

    public CompanyInfoBean getCompanyInfo() {
        return companyInfo;
    }

    /**
     * Every getter here maps null to an empty string, so a partly filled profile shows blanks
     * instead of throwing.
     */
    public static class MyUserResourceInfoDTOBean {
        private String cname;
        private String phone;
        private String jobNum;
        /**
         * Kept as a String, so an account number with leading zeros, or with more digits than a
         * long holds, is kept exactly.
         */
        private String accountBankNo;
        private String accountBank;
        private String agencyNum;
        private String identityNo;
        private String myParentName;
        private String groupId;

        public String getCname() {
            return cname == null ? "" : cname;
        }

        public String getPhone() {
            return phone == null ? "" : phone;
        }

        public String getJobNum() {
            return jobNum == null ? "" : jobNum;
        }

        public String getAccountBankNo() {
            return accountBankNo == null ? "" : accountBankNo;
        }

        public String getAccountBank() {
            return accountBank == null ? "" : accountBank;
        }

        public String getAgencyNum() {
            return agencyNum == null ? "" : agencyNum;
        }

        public String getIdentityNo() {
            return identityNo == null ? "" : identityNo;
        }

        public String getMyParentName() {
            return myParentName == null ? "" : myParentName;
        }

        public String getGroupId() {
            return groupId == null ? "" : groupId;
        }
    }

    /**
     * Holds the same company fields as SaveCompanyInfoRawResponse except groupId. For a missing
     * id, getCompanyId here yields "" whereas that class yields "0", so the two differ for the
     * same missing value.
     */
    public static class CompanyInfoBean {
        private String companyId;
        private String companyName;
        private String legalPerson;
        private String contact;
        private String licenseNumber;
        private String vocation;
        private String address;

        public String getCompanyId() {
            return companyId == null ? "" : companyId;
        }

        public String getCompanyName() {
            return companyName == null ? "" : companyName;
        }

        public String getLegalPerson() {
            return legalPerson == null ? "" : legalPerson;
        }

        public String getContact() {
            return contact == null ? "" : contact;
        }

        public String getLicenseNumber() {
            return licenseNumber == null ? "" : licenseNumber;
        }

        public String getVocation() {
            return vocation == null ? "" : vocation;
        }

        public String getAddress() {
            return address == null ? "" : address;
        }
    }
}

/*
 * Serves both directions. The server's answer fills the fields, the screen edits them through
 * setters, and the same object goes back as the save body. Missing strings read back as empty
 * text, except the id.
 */
package com.lanvinix.sys.function.main.my.bean;

/**
 * My group's company, as loaded (lodingMyCompanyInfo; companyId "0" when none yet) and as saved
 * (saveCompanyInfo).
 */
public class SaveCompanyInfoRawResponse {
    private String companyId;
    private String groupId;
    private String companyName;
    private String legalPerson;
    private String contact;
    private String licenseNumber;
    private String vocation;
    private String address;

    /**
     * A missing id reads as "0", the value for a company not yet created, so an unsaved form sends
     * "0" rather than empty text once this getter's value is used.
     */
    public String getCompanyId() {
        return companyId == null ? "0" : companyId;
    }

    /**
     * Only the getter substitutes "0": a null passed here stays null in the stored field.
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLegalPerson() {
        return legalPerson == null ? "" : legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getContact() {
        return contact == null ? "" : contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getLicenseNumber() {
        return licenseNumber == null ? "" : licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getVocation() {
        return vocation == null ? "" : vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

/*
 * Holds one tenant's form as a bean that JSON fills and reads back. Screens read each value
 * through a getter that turns null into "" and change it through a matching setter. The object is
 * then posted back as it stands, so any field never set keeps the value it was loaded with.
 */
package com.lanvinix.sys.function.tenant.bean;

/**
 * One tenant, read for editing and posted back by save and commit. Each coded field (gender,
 * installNeed, ...) has a *Name display text beside it, which only the server fills. "ternimal"
 * is spelled so, as the callers use it. tenantId "0" means a new tenant. Every getter returns ""
 * for a missing value; the JSON sent holds the raw fields.
 */
public class TenantRawResponse {
    private String brandAndProductCode;
    private String brandAndProductCodeName;
    /**
     * The id and the serial of the picked terminal are kept apart, the same pair
     * TenantTerminalEvent carries, and each has its own setter, so replacing the terminal means
     * setting both.
     */
    private String ternimalId;
    private String ternimalSerial;
    private String cname;
    private String gender;
    private String genderName;
    private String birth;
    private String phone;
    private String tenantId;
    private String tenantName;
    private String tenantAddress;
    private String installNeed;
    private String installNeedName;
    private String tradePlace;
    private String tradePlaceName;

    /**
     * An empty result may mean the server sent null or an empty string; an isEmpty() check covers
     * both.
     */
    public String getBrandAndProductCode() {
        return brandAndProductCode == null ? "" : brandAndProductCode;
    }

    public void setBrandAndProductCode(String brandAndProductCode) {
        this.brandAndProductCode = brandAndProductCode;
    }

    /**
     * There is no setter here, so after setBrandAndProductCode this still holds the old display
     * text until the tenant is read again.
     */
    public String getBrandAndProductCodeName() {
        return brandAndProductCodeName == null ? "" : brandAndProductCodeName;
    }

    public String getTernimalId() {
        return ternimalId == null ? "" : ternimalId;
    }

    public void setTernimalId(String ternimalId) {
        this.ternimalId = ternimalId;
    }

    public String getTernimalSerial() {
        return ternimalSerial == null ? "" : ternimalSerial;
    }

    public void setTernimalSerial(String ternimalSerial) {
        this.ternimalSerial = ternimalSerial;
    }

    public String getCname() {
        return cname == null ? "" : cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    /**
     * genderName is not touched by this setter; installNeed and tradePlace likewise leave their
     * *Name fields as loaded.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGenderName() {
        return genderName == null ? "" : genderName;
    }

    public String getBirth() {
        return birth == null ? "" : birth;
    }

    /**
     * The date is kept as the string given; this class checks no format.
     */
    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTenantId() {
        return tenantId == null ? "" : tenantId;
    }

    /**
     * No check is made on the value.
     */
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantName() {
        return tenantName == null ? "" : tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantAddress() {
        return tenantAddress == null ? "" : tenantAddress;
    }

    public void setTenantAddress(String tenantAddress) {
        this.tenantAddress = tenantAddress;
    }

    public String getInstallNeed() {
        return installNeed == null ? "" : installNeed;
    }

    public void setInstallNeed(String installNeed) {
        this.installNeed = installNeed;
    }

    public String getInstallNeedName() {
        return installNeedName == null ? "" : installNeedName;
    }

    public String getTradePlace() {
        return tradePlace == null ? "" : tradePlace;
    }

    public void setTradePlace(String tradePlace) {
        this.tradePlace = tradePlace;
    }

    public String getTradePlaceName() {
        return tradePlaceName == null ? "" : tradePlaceName;
    }
}

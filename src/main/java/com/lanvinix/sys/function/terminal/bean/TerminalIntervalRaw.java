/*
 * Groups a product name, a start and end serial number, brand and product codes and a target user
 * id into one mutable holder. Every getter returns its field unchanged, null included.
 */
package com.lanvinix.sys.function.terminal.bean;

public class TerminalIntervalRaw {

    private String productName;
    /**
     * Both ends of the range are strings, so ordering, counting or incrementing serials is left to
     * whoever builds or reads this object.
     */
    private String startSerialNum;
    private String endSerialNum;
    private String brandCode;
    private String productCode;
    private String toUserId;

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getEndSerialNum() {
        return endSerialNum;
    }

    public void setEndSerialNum(String endSerialNum) {
        this.endSerialNum = endSerialNum;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getStartSerialNum() {
        return startSerialNum;
    }

    public void setStartSerialNum(String startSerialNum) {
        this.startSerialNum = startSerialNum;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}

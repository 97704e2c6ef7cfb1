/*
 * Holds the details of one terminal as strings: binding time, deposit and return amounts, group,
 * activity, brand-and-product, status and serial, plus display names for brand-and-product and
 * status.
 */
package com.lanvinix.sys.function.terminal.bean;

public class TerminalQueryDetailResponse {

    /**
     * Time is kept as an unparsed string; its format is whatever the setter received.
     */
    private String bindingTime;
    /**
     * Amounts are text, so any sum or comparison must parse them and allow for null.
     */
    private String depositAmt;
    private String forGroup;
    private String returnAmt;
    private String termActivity;
    private String termBandAndProduct;
    /**
     * termStatus and termStatusName are set independently. Nothing here derives one from the
     * other, so a caller that changes one must update the other itself.
     */
    private String termStatus;
    private String terminalSerial;

    /**
     * Only these two display-name getters turn null into an empty string; the eight other getters
     * return null when a field was never set.
     */
    private String termBandAndProductName;
    private String termStatusName;

    public String getTermBandAndProductName() {
        return termBandAndProductName == null ? "" : termBandAndProductName;
    }

    public void setTermBandAndProductName(String termBandAndProductName) {
        this.termBandAndProductName = termBandAndProductName;
    }

    public String getTermStatusName() {
        return termStatusName == null ? "" : termStatusName;
    }

    public void setTermStatusName(String termStatusName) {
        this.termStatusName = termStatusName;
    }

    public String getBindingTime() {
        return bindingTime;
    }

    public void setBindingTime(String bindingTime) {
        this.bindingTime = bindingTime;
    }

    public String getDepositAmt() {
        return depositAmt;
    }

    public void setDepositAmt(String depositAmt) {
        this.depositAmt = depositAmt;
    }

    public String getForGroup() {
        return forGroup;
    }

    public void setForGroup(String forGroup) {
        this.forGroup = forGroup;
    }

    public String getReturnAmt() {
        return returnAmt;
    }

    public void setReturnAmt(String returnAmt) {
        this.returnAmt = returnAmt;
    }

    public String getTermActivity() {
        return termActivity;
    }

    public void setTermActivity(String termActivity) {
        this.termActivity = termActivity;
    }

    public String getTermBandAndProduct() {
        return termBandAndProduct;
    }

    public void setTermBandAndProduct(String termBandAndProduct) {
        this.termBandAndProduct = termBandAndProduct;
    }

    public String getTermStatus() {
        return termStatus;
    }

    public void setTermStatus(String termStatus) {
        this.termStatus = termStatus;
    }

    public String getTerminalSerial() {
        return terminalSerial;
    }

    public void setTerminalSerial(String terminalSerial) {
        this.terminalSerial = terminalSerial;
    }
}

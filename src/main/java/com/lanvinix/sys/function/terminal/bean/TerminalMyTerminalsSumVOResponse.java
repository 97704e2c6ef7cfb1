/*
 * Holds seven count strings, from an overall sum to totals named for different terminal states.
 * Unlike most beans in this package, no getter here replaces null, so each count reaches callers
 * as null when unset.
 */
package com.lanvinix.sys.function.terminal.bean;

public class TerminalMyTerminalsSumVOResponse {

    /**
     * Kept as text, so arithmetic needs parsing and a null check first.
     */
    private String activateCount;
    private String bindingCount;
    private String canBackCount;
    private String canTransferCount;
    private String noBindingCount;
    private String standardCount;
    /**
     * Nothing ties sumCount to the other six counts; any relation between them is up to whoever
     * sets the values.
     */
    private String sumCount;

    public String getActivateCount() {
        return activateCount;
    }

    public void setActivateCount(String activateCount) {
        this.activateCount = activateCount;
    }

    public String getBindingCount() {
        return bindingCount;
    }

    public void setBindingCount(String bindingCount) {
        this.bindingCount = bindingCount;
    }

    public String getCanBackCount() {
        return canBackCount;
    }

    public void setCanBackCount(String canBackCount) {
        this.canBackCount = canBackCount;
    }

    public String getCanTransferCount() {
        return canTransferCount;
    }

    public void setCanTransferCount(String canTransferCount) {
        this.canTransferCount = canTransferCount;
    }

    public String getNoBindingCount() {
        return noBindingCount;
    }

    public void setNoBindingCount(String noBindingCount) {
        this.noBindingCount = noBindingCount;
    }

    public String getStandardCount() {
        return standardCount;
    }

    public void setStandardCount(String standardCount) {
        this.standardCount = standardCount;
    }

    public String getSumCount() {
        return sumCount;
    }

    public void setSumCount(String sumCount) {
        this.sumCount = sumCount;
    }
}

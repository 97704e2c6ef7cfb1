package com.lanvinix.sys.function.tenant.bean;

/**
 * One free terminal the user can attach to a tenant. isSelected is set on the screen only.
 */
public class TenantTerminalSearchResponse {
    private String terminalId;
    private String terminalSerial;
    private boolean isSelected;

    public String getTerminalId() {
        return terminalId == null ? "" : terminalId;
    }

    public String getTerminalSerial() {
        return terminalSerial == null ? "" : terminalSerial;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

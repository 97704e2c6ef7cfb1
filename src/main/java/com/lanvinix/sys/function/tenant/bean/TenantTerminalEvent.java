package com.lanvinix.sys.function.tenant.bean;

import java.io.Serializable;

/**
 * EventBus message carrying the terminal picked for a tenant. Its getters never return null.
 */
public class TenantTerminalEvent implements Serializable {
    private String terminalId;
    private String terminalSerial;

    public TenantTerminalEvent(String terminalId, String terminalSerial) {
        this.terminalId = terminalId;
        this.terminalSerial = terminalSerial;
    }

    public String getTerminalId() {
        return terminalId == null ? "" : terminalId;
    }

    public String getTerminalSerial() {
        return terminalSerial == null ? "" : terminalSerial;
    }
}

package com.lanvinix.sys.function.terminal.bean;

/**
 * One terminal that can be transferred. isSelected is set on the screen and is sent along when the
 * selected rows are posted.
 */
public class TerminalTransferContentBean {
    private String terminalSerial;
    private boolean isSelected;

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

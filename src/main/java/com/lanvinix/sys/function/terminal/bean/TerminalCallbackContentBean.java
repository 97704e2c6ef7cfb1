package com.lanvinix.sys.function.terminal.bean;

/**
 * One terminal that can be called back. isSelected is set on the screen and is sent along when the
 * selected rows are posted back.
 */
public class TerminalCallbackContentBean {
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

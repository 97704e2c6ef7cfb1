package com.lanvinix.sys.function.terminal.bean;

import java.util.List;

/**
 * Body of the select-transfer request. The brand goes under "brand" (not brandCode) and the
 * product name under "productNaem", spelled so, as the callers set them. Plain holder, filled
 * through its setters.
 */
public class TerminalTransferRaw {
    private String brand;
    private String productCode;
    private String productNaem;
    private List<TerminalTransferContentBean> terminalList;
    private String toUserId;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductNaem(String productNaem) {
        this.productNaem = productNaem;
    }

    public void setTerminalList(List<TerminalTransferContentBean> terminalList) {
        this.terminalList = terminalList;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}

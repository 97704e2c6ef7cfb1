package com.lanvinix.sys.function.terminal.bean;

import java.util.List;

/**
 * Body of the select-callback request: the brand, the product and the picked terminals. Plain
 * holder, every getter may return null.
 */
public class TerminalCallbackSelectedRaw {
    private String brandCode;
    private String productCode;
    private List<TerminalCallbackContentBean> userTerminalList;

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public List<TerminalCallbackContentBean> getUserTerminalList() {
        return userTerminalList;
    }

    public void setUserTerminalList(List<TerminalCallbackContentBean> userTerminalList) {
        this.userTerminalList = userTerminalList;
    }
}

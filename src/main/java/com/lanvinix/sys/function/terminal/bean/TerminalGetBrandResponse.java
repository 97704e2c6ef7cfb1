package com.lanvinix.sys.function.terminal.bean;

import java.util.List;

/**
 * One brand with its products. The selection flag is local to the screen; it is offered both as
 * isSelected() and getSelected(), because callers read it as `isSelected` and as `selected`.
 * products has no null guard.
 */
public class TerminalGetBrandResponse {
    private String brandCode;
    private String brandName;
    private List<ProductsBean> products;
    private boolean isSelected;

    public String getBrandCode() {
        return brandCode == null ? "" : brandCode;
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public static class ProductsBean {
        private String code;
        private String productName;

        public String getCode() {
            return code == null ? "" : code;
        }

        public String getProductName() {
            return productName == null ? "" : productName;
        }
    }
}

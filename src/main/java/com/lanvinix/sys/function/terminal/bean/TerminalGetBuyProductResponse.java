/*
 * Describes one product with a code, name, description, cover URL and two integer counts, plus a
 * selection flag for local use. desc and coverUrl read back as empty strings when null, while code
 * and productName may return null.
 */
package com.lanvinix.sys.function.terminal.bean;

import com.google.gson.annotations.Expose;

public class TerminalGetBuyProductResponse {
    private String code;
    /**
     * Primitive counts read as 0 when never set.
     */
    private int sumCount;
    private String desc;
    private String coverUrl;
    private int unbindCount;

    /**
     * Gson applies these flags only when it is built with excludeFieldsWithoutExposeAnnotation;
     * otherwise the annotation is ignored and the field is handled like the rest.
     */
    @Expose(deserialize = false, serialize = false)
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCode() {
        return code;
    }

    private String productName;

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getUnbindCount() {
        return unbindCount;
    }

    public void setUnbindCount(int unbindCount) {
        this.unbindCount = unbindCount;
    }

    public String getCoverUrl() {
        return coverUrl == null ? "" : coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

}

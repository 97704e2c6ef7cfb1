package com.lanvinix.sys.base.bean;

/**
 * A named option as the server lists them ({name, value}), e.g. a product or a status filter,
 * with a local selection flag.
 */
public class KeyValueBean {
    private String name;
    private String value;
    private boolean isSelected;

    public KeyValueBean() {
    }

    public KeyValueBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

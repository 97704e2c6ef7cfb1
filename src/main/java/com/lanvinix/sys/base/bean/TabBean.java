package com.lanvinix.sys.base.bean;

import java.io.Serializable;

/**
 * One tab or choice: id and title, optionally the parent (brand) it belongs to, and a local
 * selection flag. The flag is offered as isSelected() and getSelected(), because callers read it
 * both as `isSelected` and as `selected`. Serializable: tab lists travel in Intents.
 */
public class TabBean implements Serializable {
    private String id;
    private String title;
    private String parentId;
    private String parentName;
    private boolean selected;

    public TabBean() {
    }

    public TabBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public TabBean(String id, String title, boolean selected) {
        this.id = id;
        this.title = title;
        this.selected = selected;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentId() {
        return parentId == null ? "" : parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName == null ? "" : parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

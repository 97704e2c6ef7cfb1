package com.lanvinix.sys.function.main.bean;

import androidx.annotation.DrawableRes;

/**
 * One entry of a function grid (FuncAdapter): title, icon, and the key the click handler
 * switches on (null = no action).
 */
public class MenuBean {
    private String title;
    @DrawableRes
    private int imageId;
    private String func;

    public MenuBean(String title, @DrawableRes int imageId, String func) {
        this.title = title;
        this.imageId = imageId;
        this.func = func;
    }

    public String getTitle() {
        return title;
    }

    @DrawableRes
    public int getImageId() {
        return imageId;
    }

    public String getFunc() {
        return func;
    }
}

package com.meldavan.duanshipinqushuiyin.entities;

/**
 * One entry of a tool or feature grid: its icon and label.
 */
public class MenuBean {

    /**
     * A drawable id, set on the menu icon by MenuAdapter.
     */
    public int resId;
    public String name;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

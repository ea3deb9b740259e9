/*
 * Holder of one home tile's label and drawable resource id, filled by LoginLib.setFunctions for
 * each granted right; drawableId reads 0 until set.
 */
package com.norvalia.BeansLib;

/** One home-screen tile: its name and icon. */
public class HomepageGeSe {
    private String name = "";
    private int drawableId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}

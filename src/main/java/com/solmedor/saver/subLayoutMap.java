package com.solmedor.saver;

import android.graphics.drawable.Drawable;

/**
 * One home screen tile: the id that decides which screen opens, a title, an icon and a card colour.
 */
class subLayoutMap {
    private int id;
    private String title;
    private Drawable icon;
    private int color;

    subLayoutMap(int id, String title, Drawable icon, int color) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }
}

/*
 * Holds one tab of the main bar, as MainBarAdapter binds it.
 */
package com.prisavan.bean;

/**
 * One tab of the main bar. The type picks the page, and the icon is a drawable id, 0 when the
 * server sends the tab.
 */
public class MainBarList {
    private int icon;
    private String title;
    private String type;

    public MainBarList(int icon, String title, int type) {
        this.icon = icon;
        this.title = title;
        // Stored as a string so it compares with the server's types: type 6 becomes "6", the tab
        // that carries the red dot.
        this.type = String.valueOf(type);
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}

/*
 * Holds one entry's text, icon and icon colour as strings, set once in the constructor and read
 * only through getters.
 */
package com.main.drinsta.ui.whats_new;

/**
 * One line of the what's-new list.
 */
public class WhatsNewData {

    private String text;
    private String icon_color;
    private String icon;

    public String getText() {
        return text;
    }

    public String getIcon_color() {
        return icon_color;
    }

    public String getIcon() {
        return icon;
    }

    public WhatsNewData(String text, String icon_color, String icon) {
        this.text = text;
        this.icon_color = icon_color;
        this.icon = icon;
    }

}

package com.raldeto.mobile.ichange.activities.main.navigation;

/**
 * Row data for the drawer menu: the screen code passed to the host, the label and the icon glyph
 * text.
 */
public class NavigationMenuItem {

    private int id;
    private String label;
    private String iconText;

    /**
     * The fields are set only here; there are no setters.
     */
    public NavigationMenuItem(int id, String label, String iconText) {
        this.id = id;
        this.label = label;
        this.iconText = iconText;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getIconText() {
        return iconText;
    }
}

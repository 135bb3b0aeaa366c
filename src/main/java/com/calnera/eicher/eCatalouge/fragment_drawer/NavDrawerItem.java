package com.calnera.eicher.eCatalouge.fragment_drawer;

/**
 * There are no setters for icon and selectedIcon, so both always stay 0.
 */
public class NavDrawerItem {
    private int icon;
    private int selectedIcon;
    private String title;

    public int getIcon() {
        return icon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

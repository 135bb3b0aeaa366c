/*
 * Plain holder for one drawer row: a title plus two icon resource ids, the second used by
 * DrawerAdapter for the highlighted row.
 */
package com.calnera.eicher.eCatalouge.fragment_drawer;

/**
 * The icon and selectedIcon stay 0 unless set.
 */
public class NavDrawerItem {
    private int icon;
    private int selectedIcon;
    /**
     * Null until set; DrawerAdapter calls equalsIgnoreCase on it.
     */
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

/*
 * Extends ActionBarDrawerToggle and calls the superclass first in each callback, so the indicator
 * keeps its own handling. The extra work then goes through the owning fragment's activity and
 * through a toolbar passed in apart from the toggle's.
 */
package com.calnera.kunalsingh.customersupport.fragment_drawer;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer toggle of FragmentDrawer. Opening or closing the drawer rebuilds the options menu, and
 * sliding it fades the toolbar.
 */
public class DrawerToggle extends ActionBarDrawerToggle {

    private final FragmentDrawer drawerFragment;
    private final Toolbar fadingToolbar;

    public DrawerToggle(FragmentDrawer drawerFragment, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                        int openDrawerContentDescRes, int closeDrawerContentDescRes, Toolbar fadingToolbar) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawerFragment = drawerFragment;
        this.fadingToolbar = fadingToolbar;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the drawer finishes opening.
        drawerFragment.requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        // slideOffset runs from 0 (closed) to 1 (open), so alpha falls from 1 to 0.5; a half-open
        // drawer gives 1 - 0.25 = 0.75.
        fadingToolbar.setAlpha(1 - slideOffset / 2);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        drawerFragment.requireActivity().invalidateOptionsMenu();
    }
}

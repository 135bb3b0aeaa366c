package com.calnera.kunalsingh.customersupport.fragment_drawer;

/**
 * Posted by FragmentDrawer.setupDrawer: syncs the toggle's indicator with the drawer state once
 * the setup code has returned.
 */
public class SyncToggleRunnable implements Runnable {

    private final FragmentDrawer drawerFragment;

    public SyncToggleRunnable(FragmentDrawer drawerFragment) {
        this.drawerFragment = drawerFragment;
    }

    @Override
    public void run() {
        drawerFragment.drawerToggle.syncState();
    }
}

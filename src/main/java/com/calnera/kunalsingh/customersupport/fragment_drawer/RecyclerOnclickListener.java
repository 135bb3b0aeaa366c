package com.calnera.kunalsingh.customersupport.fragment_drawer;

import android.view.View;

import com.calnera.eicher.eCatalouge.fragment_drawer.DrawerAdapter;

import java.util.Objects;

/**
 * A tapped row becomes the highlighted one, the host is notified and the drawer closes.
 * setDrawerListener must be called before any tap, because drawerListener is used without a null
 * check.
 */
public class RecyclerOnclickListener implements FragmentDrawer.OnRecyclerItemClickListener {

    private final FragmentDrawer drawerFragment;

    public RecyclerOnclickListener(FragmentDrawer drawerFragment) {
        this.drawerFragment = drawerFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        DrawerAdapter.selectedPosition = position;

        Objects.requireNonNull(drawerFragment.drawerList.getAdapter()).notifyDataSetChanged();

        drawerFragment.drawerListener.onItemSelected(view, position);
        drawerFragment.drawerLayout.closeDrawer(drawerFragment.containerView);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}

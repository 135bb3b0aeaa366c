/*
 * Navigation drawer fragment. onCreate chooses label and icon arrays by user type and stores them
 * in static fields; onCreateView turns them into a list under a greeting with the stored user
 * name, and routes row taps through a gesture detector to a RecyclerOnclickListener built around
 * this fragment. The host must call setupDrawer once the fragment is attached to link the drawer
 * toggle with its DrawerLayout and Toolbar, and onDestroy recycles the icon arrays.
 */
package com.calnera.kunalsingh.customersupport.fragment_drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PrefsStore;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.eicher.eCatalouge.fragment_drawer.DrawerAdapter;
import com.calnera.eicher.eCatalouge.fragment_drawer.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment {

    /**
     * These are static and filled in onCreate(). getNavDrawerItems() reads them, so it only works
     * after onCreate() has run on some instance.
     */
    private static String[] navLabels;
    /**
     * Both icon arrays are read from the same resource in onCreate, so an item's icon and selected
     * icon get the same id.
     */
    private static TypedArray navIcons;
    private static TypedArray navIconsSecondary;
    View containerView;
    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    ActionBarDrawerToggle drawerToggle;
    OnDrawerItemSelectedListener drawerListener;
    private DrawerAdapter adapter;

    public FragmentDrawer() {
    }

    /**
     * Builds a new list with one item per label, pairing label i with entry i of each icon array;
     * an entry holding no resource gives icon -1. For example, with three labels it reads icon
     * entries 0, 1 and 2.
     */
    public static List<NavDrawerItem> getNavDrawerItems() {
        List<NavDrawerItem> data = new ArrayList<>();

        for (int i = 0; i < navLabels.length; i++) {
            NavDrawerItem navItem = new NavDrawerItem();
            navItem.setTitle(navLabels[i]);
            navItem.setIcon(navIcons.getResourceId(i, -1));
            navItem.setSelectedIcon(navIconsSecondary.getResourceId(i, -1));
            data.add(navItem);
        }

        return data;
    }

    public void setDrawerListener(OnDrawerItemSelectedListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mobile and other users get different arrays, so the same position means different items.
        // MainActivity.displayView() applies the same isMobile check to stay aligned with
        // these lists.
        if (PrefsStore.isMobile(getActivity())) {
            navLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_mobile_labels);
            navIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_mobile_icons);
            navIconsSecondary = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_mobile_icons);

        } else {
            navLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
            navIcons = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons);
            navIconsSecondary = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_icons);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = layout.findViewById(R.id.drawerList);
        TextView tvUserName = layout.findViewById(R.id.txtUserName);
        tvUserName.setText("Hello, " + PrefsStore.getUserName(getActivity()));
        // The item list is built here, after onCreate has filled the static arrays for this user
        // type.
        adapter = new DrawerAdapter(getActivity(), getNavDrawerItems());
        drawerList.setAdapter(adapter);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        drawerList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), drawerList, new RecyclerOnclickListener(this)));
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the typed arrays obtained in onCreate.
        navIcons.recycle();
        navIconsSecondary.recycle();
    }

    /**
     * Needs the fragment attached, since it looks fragmentId up in the activity; DrawerToggle
     * receives the toolbar twice, once as the toggle's toolbar and again as its last argument.
     */
    public void setupDrawer(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new DrawerToggle(this, getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close, toolbar);
        this.drawerLayout.addDrawerListener(drawerToggle);
        // Posting defers the toggle's state sync to a later pass of the UI thread's queue instead
        // of running it inside this call.
        this.drawerLayout.post(new SyncToggleRunnable(this));
    }

    /**
     * Implemented by the host; MainActivity reads position as an index into the labels chosen in
     * onCreate.
     */
    public interface OnDrawerItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private OnRecyclerItemClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final OnRecyclerItemClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureListener(this, recyclerView, clickListener));
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Null when the touch lands outside every row, and then no click is reported.
            View child = rv.findChildViewUnder(e.getX(), e.getY());

            // A click is reported only for events on which the gesture detector returns true,
            // which depends on what GestureListener returns.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                // The adapter position may be NO_POSITION (-1) while the list is being laid out;
                // it is passed on unchanged.
                clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
            }

            // Returning false never takes over the gesture, so the list keeps scrolling, and
            // RecyclerView never calls this listener's onTouchEvent, which it does only after an
            // intercept.
            return false;

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }
}

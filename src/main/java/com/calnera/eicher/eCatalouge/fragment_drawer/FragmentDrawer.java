/*
 * Runs the navigation drawer panel: onCreate parses the menu titles JSON from PrefsStore into a
 * static list, and onCreateView turns each title into a NavDrawerItem, greets the user and
 * attaches a touch listener to the list. A tap stores the position in
 * DrawerAdapter.selectedPosition, rebinds the rows, forwards the tap to the host's listener and
 * closes the drawer. The host must call setDrawerListener and setUp before the first tap, since
 * the tap handler uses the listener, drawerLayout and containerView they set.
 */
package com.calnera.eicher.eCatalouge.fragment_drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FragmentDrawer extends Fragment {

    /**
     * Static, so every instance shares this list; onCreate replaces it each time it runs.
     */
    private static ArrayList<String> menuTitles = new ArrayList<>();
    private static ArrayList<String> savedMenuTitles = new ArrayList<>();
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View containerView;
    private DrawerItemSelectedListener listener;
    private RecyclerView recyclerView;

    public FragmentDrawer() {
    }

    /**
     * Builds one item per title with only the title set, so icons stay 0; returns an empty list
     * when the titles are null or empty. saveMenuItems runs inside the loop, writing the same JSON
     * once per title, for example five writes for five titles.
     */
    public List<NavDrawerItem> getDrawerItems() {
        List<NavDrawerItem> drawerItems = new ArrayList<>();
        if (menuTitles != null && menuTitles.size() > 0) {
            for (int i = 0; i < menuTitles.size(); i++) {
                NavDrawerItem navigationItem = new NavDrawerItem();
                navigationItem.setTitle(menuTitles.get(i));
                drawerItems.add(navigationItem);
                saveMenuItems(menuTitles);
            }
        }
        return drawerItems;
    }

    // stores the given list as JSON under "menu_list_item" and hands it back
    public ArrayList<String> saveMenuItems(ArrayList<String> menuItem) {
        // apply writes the preference in the background; getActivity must be non-null, so the
        // fragment has to be attached.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(menuItem);
        editor.putString("menu_list_item", json);
        editor.apply();
        return menuItem;
    }

    public void setDrawerListener(DrawerItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called once the host layout exists, because containerView is looked up through
     * requireActivity(). The toggle is registered on the given DrawerLayout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = requireActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Asks the activity to rebuild its options menu each time the drawer settles open
                // or closed.
                requireActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar as the drawer slides: slideOffset 0 gives alpha 1, and fully
                // open (1) gives 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                requireActivity().invalidateOptionsMenu();
            }
        };
        this.drawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted so it runs after the current work on the layout's thread rather than
        // inside setUp.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the ArrayList<String> type that erasure would
        // drop, so Gson can build the list.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        String json = PrefsStore.getMenuListData(getActivity());
        // A missing or empty JSON string leaves menuTitles null, and getDrawerItems then returns
        // no items.
        menuTitles = gson.fromJson(json, type);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView = view.findViewById(R.id.drawerList);
        TextView textView = view.findViewById(R.id.txtUserName);
        // The greeting uses the stored user name, read once per view creation.
        textView.setText("Hello, " + PrefsStore.getUserName(getActivity()));
        DrawerAdapter adapter = new DrawerAdapter(getActivity(), getDrawerItems());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Set before the refresh so the rebind highlights the tapped row.
                DrawerAdapter.selectedPosition = position;

                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                // listener is null unless setDrawerListener ran, and drawerLayout and
                // containerView come from setUp.
                listener.onDrawerItemSelected(view, position);
                drawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        return view;
    }

    public interface DrawerItemSelectedListener {
        void onDrawerItemSelected(View view, int position);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Reports taps and long presses on rows without consuming events. onInterceptTouchEvent always
     * returns false, so scrolling and child views still get every touch.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private final GestureDetector gestureDetector;
        private final ItemClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener clickListener) {
            this.listener = clickListener;
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent return true for
            // the finger-up of a tap, which is what triggers onItemClick below; long presses go
            // through onLongPress instead.
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        /**
         * Never called, since onInterceptTouchEvent never claims the gesture.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View view = rv.findChildViewUnder(e.getX(), e.getY());
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) while the list is
            // changing, and that value is passed on as is.
            if (view != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(view, rv.getChildAdapterPosition(view));
            }
            return false;

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}

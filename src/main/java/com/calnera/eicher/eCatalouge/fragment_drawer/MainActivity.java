/*
 * Hosts the toolbar, navigation drawer and content area, and turns drawer taps into screens.
 * onCreate sets up a custom toolbar title, then after a 300 ms delay wires the drawer fragment,
 * registers itself as its listener and selects position 0. selectItem rereads the menu titles on
 * each call and, for positions 1 to 30, picks an action by the title at that position: starting an
 * activity, opening a web page, confirming logout, or swapping in a fragment whose title goes to
 * the toolbar. Back always asks before closing the whole app.
 */
package com.calnera.eicher.eCatalouge.fragment_drawer;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ecatalogue.fragments.ContactUsFragment;
import app.ecatalogue.fragments.HomeFragment;
import app.ecatalogue.fragments.ProductFragment;
import app.ecatalogue.fragments.ViewKitFragment;
import app.core.PrefsStore;

import com.calnera.eicher.eCatalouge.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnera.kunalsingh.customersupport.home.DealerLocatorActivity;
import com.calnera.kunalsingh.customersupport.home.FeedbackActivity;
import com.calnera.kunalsingh.customersupport.home.LoginScreenActivity;
import com.calnera.kunalsingh.customersupport.home.PartsEcatalogueActivity;
import com.calnera.kunalsingh.customersupport.home.ProfileActivity;
import com.calnera.eicher.eCatalouge.home.ServiceBulletin;
import com.calnera.eicher.eCatalouge.home.ShopManualActivity;
import com.calnera.eicher.eCatalouge.home.VehicleServiceActivity;
import com.calnera.kunalsingh.customersupport.home.ViewCartActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
        implements FragmentDrawer.DrawerItemSelectedListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static and overwritten on every selectItem call.
     */
    private static ArrayList<String> menuItems;
    /**
     * The custom title view inside the toolbar; the built-in action bar title is hidden.
     */
    private TextView titleView;

    private void selectItem(int position) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        String json = PrefsStore.getMenuListData(this);
        // FragmentDrawer builds its rows from the same PrefsStore.getMenuListData JSON, so a
        // tapped position indexes the same title here. A position past the end of the list throws
        // IndexOutOfBoundsException.
        menuItems = gson.fromJson(json, type);
        Fragment fragment = null;
        String title = "Northwind";
        switch (position) {
            // Position 0 always shows HomeFragment, whatever title sits first in the list.
            case 0:
                fragment = new HomeFragment();
                title = getString(R.string.title_home);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                // Titles are compared ignoring case. Home at a later position opens the same
                // activity as Parts Catalogue; a title matching no branch, or a position above 30,
                // does nothing.
                if (menuItems.get(position).equalsIgnoreCase("Home")) {
                    Intent intent = new Intent(this, PartsEcatalogueActivity.class);
                    startActivity(intent);
                } else if (menuItems.get(position).equalsIgnoreCase("Parts Catalogue")) {
                    Intent intent = new Intent(this, PartsEcatalogueActivity.class);
                    startActivity(intent);
                } else if (menuItems.get(position).equalsIgnoreCase("Feedback")) {
                    Intent intent = new Intent(this, FeedbackActivity.class);
                    startActivity(intent);
                } else if (menuItems.get(position).equalsIgnoreCase("Cart")) {
                    Intent intent = new Intent(this, ViewCartActivity.class);
                    startActivity(intent);
                } else if (menuItems.get(position).equalsIgnoreCase("View Bulletin")) {
                    Intent intent = new Intent(this, ServiceBulletin.class);
                    startActivity(intent);
                } else if (menuItems.get(position).equalsIgnoreCase("View Service Information")) {
                    Intent intent = new Intent(this, ShopManualActivity.class);
                    startActivity(intent);
                } else if (menuItems.get(position).equalsIgnoreCase("VIEW KIT")) {
                    fragment = new ViewKitFragment();
                    title = getString(R.string.title_view_kit);
                } else if (menuItems.get(position).equalsIgnoreCase("Dealer Locator")) {
                    Intent intent = new Intent(this, DealerLocatorActivity.class);
                    startActivity(intent);
                } else if (menuItems.get(position).equalsIgnoreCase("Vehicle Servicing")) {
                    Intent intent = new Intent(this, VehicleServiceActivity.class);
                    startActivity(intent);
                } else if (menuItems.get(position).equalsIgnoreCase("Knowledge Central")) {
                    fragment = new ProductFragment();
                    title = getString(R.string.title_general_tips);
                } else if (menuItems.get(position).equalsIgnoreCase("Toll Free Assistance")) {
                    fragment = new ContactUsFragment();
                    title = getString(R.string.title_contact);
                } else if (menuItems.get(position).equalsIgnoreCase("View Videos")) {
                    String videoUrl;
                    // Mobile users send their encoded mobile number with an empty userName; others
                    // send their encoded user name with an empty mobileNumber. Uri.encode
                    // percent-escapes the value, so a name like A B becomes userName=A%20B.
                    if (PrefsStore.isMobile(this))
                        videoUrl = "https://ecatalog.example/catalog/viewTechnical?userName=&mobileNumber="
                                + Uri.encode(PrefsStore.getUserMobileNumber(this));
                    else
                        videoUrl = "https://ecatalog.example/catalog/viewTechnical?userName="
                                + Uri.encode(PrefsStore.getUserName(this)) + "&mobileNumber=";
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                    startActivity(browserIntent);
                } else if (menuItems.get(position).equalsIgnoreCase("Profile")) {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    startActivity(intent);
                } else if (menuItems.get(position).equalsIgnoreCase("Logout")) {
                    // OK clears all stored preferences, opens the login screen and finishes this
                    // activity; Cancel has a null listener, so it only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle("Logout");
                    builder.setMessage("Are you sure, you want to logout?")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onClick(DialogInterface dialog, int id) {
                                    PrefsStore.clearAll(MainActivity.this);
                                    Intent intent = new Intent(MainActivity.this, LoginScreenActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton("Cancel", null);
                    builder.show();
                }
                break;
        }
        // Only fragment branches set fragment, so the activity and browser branches leave the
        // current screen and toolbar title unchanged. replace swaps whatever is in container_body
        // and uses the title as the fragment tag.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_body, fragment, title);
            transaction.commit();
            // set the toolbar title
            titleView.setText(title);
        }
    }

    public void showCloseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Close");
        builder.setMessage("Are you sure, you want to close application?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity finishes this activity and those below it in the task
                        // that share its affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton("Cancel", null);
        builder.show();
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        selectItem(position);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling never runs; only OK in the dialog
        // closes the app.
        showCloseDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.tvToolbar);
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
        setSupportActionBar(toolbar);
        // Copies the toolbar's own title into the custom view, then hides the built-in title so it
        // is not drawn twice.
        titleView.setText(toolbar.getTitle());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Drawer wiring and the first screen wait 300 ms on the main thread. The fragment with id
        // fragment_navigation_drawer must exist by then, or drawerFragment is null and the setUp
        // call throws.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
                drawerFragment
                        .setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
                drawerFragment.setDrawerListener(MainActivity.this);
                // Shows HomeFragment; DrawerAdapter.selectedPosition defaults to 0, so the
                // highlight starts on the same row.
                selectItem(0);
            }
        }, 300);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the options menu is shown but empty.
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}

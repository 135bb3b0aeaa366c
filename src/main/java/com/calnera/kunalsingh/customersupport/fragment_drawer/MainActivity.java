/*
 * Hosts the navigation drawer and the screen area. onCreate sets up the toolbar with a custom
 * title view, wires the drawer fragment to the drawer layout, registers itself for item selection
 * and shows position 0. Each selected position either replaces the fragment in the body container
 * and sets the title, starts another activity, shows a logout dialog, or launches another
 * installed app with a web page as fallback. Back presses always show a close confirmation instead
 * of the default back handling.
 */
package com.calnera.kunalsingh.customersupport.fragment_drawer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import app.ecatalogue.fragments.ProductFragment;
import app.ecatalogue.fragments.HomeFragment;
import app.ecatalogue.fragments.ViewKitFragment;
import app.core.PrefsStore;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.home.DealerLocatorActivity;
import com.calnera.kunalsingh.customersupport.home.ExitConfirmListener;
import com.calnera.kunalsingh.customersupport.home.FeedbackActivity;
import com.calnera.kunalsingh.customersupport.home.PartsEcatalogueActivity;
import com.calnera.kunalsingh.customersupport.home.ProfileActivity;
import com.calnera.eicher.eCatalouge.home.ServiceBulletin;
import com.calnera.eicher.eCatalouge.home.ShopManualActivity;
import com.calnera.eicher.eCatalouge.home.VehicleServiceActivity;
import com.calnera.kunalsingh.customersupport.home.ViewCartActivity;

public class MainActivity extends AppCompatActivity implements FragmentDrawer.OnDrawerItemSelectedListener {

    private Toolbar toolbar;
    TextView toolbarTitle;
    private FragmentDrawer drawerFragment;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without adding any items, so the options menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.tvToolbar);

        // Sets the built-in title's color to black; the custom title view keeps its own styling.
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
        setSupportActionBar(toolbar);
        // Copies the toolbar's current title into the custom title view; the next line turns off
        // the built-in title so only the custom view shows text.
        toolbarTitle.setText(toolbar.getTitle());
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // The drawer fragment is found by id right after setContentView, so it comes from the
        // activity layout; setupDrawer relies on it being attached to look up views.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setupDrawer(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);
        // display the first navigation drawer view on app launch
        displayView(0);

    }

    @Override
    public void onItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * The meaning of each position depends on isMobile. For mobile users, 8 is logout. For
     * others, 8 opens another app, 9 to 12 open further screens and 13 is logout. Positions 9 to
     * 13 are not checked against the user type. Any other position does nothing.
     */
    private void displayView(int position) {
        // The title reaches the toolbar only when a fragment was created, so titles set in cases
        // that start an activity have no effect.
        String title = "Acme";
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                title = getString(R.string.title_home);
                break;
            case 1:
                // isMobile is read again on each selection and picks between the two menus; for
                // example position 3 opens ProductFragment for mobile users but
                // DealerLocatorActivity for others.
                if (PrefsStore.isMobile(this)) {
                    startActivity(new Intent(MainActivity.this, DealerLocatorActivity.class));
                    title = "Acme";
                } else {
                    startActivity(new Intent(MainActivity.this, PartsEcatalogueActivity.class));
                    title = "Acme";
                }

                break;
            case 2:
                if (PrefsStore.isMobile(this)) {
                    startActivity(new Intent(MainActivity.this, VehicleServiceActivity.class));
                    title = "Acme";
                } else {
                    startActivity(new Intent(MainActivity.this, ShopManualActivity.class));
                    title = "Acme";
                }
                break;
            case 3:
                if (PrefsStore.isMobile(this)) {
                    fragment = new ProductFragment();
                    title = getString(R.string.title_general_tips);
                } else {
                    startActivity(new Intent(MainActivity.this, DealerLocatorActivity.class));
                    title = "Acme";

                }
                break;
            case 4:
                if (PrefsStore.isMobile(this)) {
                    fragment = new ContactUsFragment();
                    title = getString(R.string.title_contact);
                } else {
                    startActivity(new Intent(MainActivity.this, VehicleServiceActivity.class));
                    title = "Acme";
                }
                break;
            case 5:
                if (PrefsStore.isMobile(this)) {
                    fragment = new ViewKitFragment();
                    title = getString(R.string.title_view_kit);
                } else {

                    startActivity(new Intent(MainActivity.this, ViewCartActivity.class));
                    title = "Acme";
                }
                break;

            case 6:
                if (PrefsStore.isMobile(this)) {
                    startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
                    title = "Acme";
                } else {
                    fragment = new ProductFragment();
                    title = getString(R.string.title_general_tips);
                }
                break;
            case 7:
                if (PrefsStore.isMobile(this)) {
                    startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                    title = "Acme";
                } else {
                    fragment = new ContactUsFragment();
                    title = getString(R.string.title_contact);
                }
                break;
            // Both user types can get a logout dialog with LogoutListener: mobile users at
            // position 8, others at 13.
            case 8:
                if (PrefsStore.isMobile(this)) {
                    // The dialog is themed by AppCompatAlertDialogStyle; OK runs LogoutListener
                    // with this activity.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                    alertDialog.setTitle("Logout");
                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure, you want to logout?");
                    alertDialog.setPositiveButton("OK", new LogoutListener(this));
                    // A null listener means Cancel only closes the dialog.
                    alertDialog.setNegativeButton("Cancel", null);
                    alertDialog.show();

                } else {
                    // Non-mobile position 8 hands over to another app by its package name.
                    openApp(this, "com.autopeepal.vecv");
                }
                break;
            case 9:
                startActivity(new Intent(MainActivity.this, ServiceBulletin.class));
                title = "Acme";
                break;
            // Of positions 9 to 12, only 10 swaps the fragment; the others start activities.
            case 10:
                fragment = new ViewKitFragment();
                title = getString(R.string.title_view_kit);
                break;
            case 11:
                startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
                title = "Acme";
                break;
            case 12:
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                title = "Acme";
                break;
            // Same dialog as mobile position 8, reached here for any user type.
            case 13:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                alertDialog.setTitle("Logout");
                // Setting Dialog Message
                alertDialog.setMessage("Are you sure, you want to logout?");
                alertDialog.setPositiveButton("OK", new LogoutListener(this));
                alertDialog.setNegativeButton("Cancel", null);
                alertDialog.show();

                break;
            default:
                break;
        }

        // Only fragment cases get here. replace removes whatever the body container holds and tags
        // the new fragment with the title; nothing is added to the back stack, and commit applies
        // the change asynchronously while the title is set at once.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment, title);
            fragmentTransaction.commit();
            toolbarTitle.setText(title);
        }
    }

    /**
     * OK hands the activity to ExitConfirmListener; Cancel only closes the dialog.
     */
    public void showExitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle("Close");
        alertDialog.setMessage("Are you sure, you want to close application?");
        alertDialog.setPositiveButton("OK", new ExitConfirmListener(this));
        alertDialog.setNegativeButton("Cancel", null);
        alertDialog.show();
    }

    /**
     * super is never called, so back never pops or finishes anything by itself, and an open drawer
     * is not closed first.
     */
    @Override
    public void onBackPressed() {

        showExitDialog();

    }

    /**
     * getLaunchIntentForPackage returns null when no such app is installed or it has no launcher
     * activity.
     */
    public void openApp(Context context, String packageName) {
        Intent launchIntent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {

            // NEW_TASK starts the other app in its own task rather than on this activity's stack.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);

        } else {
            // app not installed: open the web login instead
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://diagnostics.example/#/login"));
            // Falls back to a web login page in the browser, started from this activity rather
            // than from context.
            startActivity(browserIntent);
        }
    }


}

/*
 * Starts MainActivity over a drawer menu and user name saved in PrefsStore. It checks that the
 * drawer shows those titles and that choosing a row starts an activity, swaps the fragment, shows
 * a dialog or opens a browser link. Rows are chosen in two ways: tap sends a real touch through
 * the RecyclerView, and onDrawerItemSelected is called directly with a null view when only the
 * routing by title is tested. Started intents are read one at a time from the shadow activity with
 * getNextStartedActivity.
 */
package com.calnera.eicher.eCatalouge.fragment_drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PrefsStore;
import app.ecatalogue.fragments.ContactUsFragment;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.home.FeedbackActivity;
import com.calnera.kunalsingh.customersupport.home.LoginScreenActivity;
import com.calnera.kunalsingh.customersupport.home.PartsEcatalogueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The preferences are written before the activity is built, because setup reads them. Idling
     * the main looper for 300 ms then runs work posted with a delay up to that long.
     */
    private MainActivity start(String menuJson, String userName) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        PrefsStore.setMenuListData(context, menuJson);
        PrefsStore.setUserName(context, userName);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    /**
     * Touches the centre of the row in the list's coordinates. The UP comes 50 ms after the DOWN
     * at the same point, so the list sees a tap. Idling then runs the main-thread work the tap
     * triggers.
     */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless the latest dialog is still showing, then reads the text from the platform's
     * standard message view.
     */
    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void drawerListsSavedMenuAndOpensScreensFragmentsLogoutAndClose() {
        MainActivity activity = start(
                "[\"Home\",\"Parts Catalogue\",\"Toll Free Assistance\",\"Profile\",\"Logout\"]", "dealer01");

        assertEquals("Hello, dealer01",
                ((TextView) activity.findViewById(R.id.txtUserName)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.drawerList);
        String[] titles = {"Home", "Parts Catalogue", "Toll Free Assistance", "Profile", "Logout"};
        // One child per title means all five rows were laid out.
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i],
                    ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tvToolbar)).getText().toString());
        // The saved menu JSON stays byte for byte under the default-preferences key
        // menu_list_item.
        assertEquals("[\"Home\",\"Parts Catalogue\",\"Toll Free Assistance\",\"Profile\",\"Logout\"]",
                PreferenceManager.getDefaultSharedPreferences(activity).getString("menu_list_item", null));

        // Row 1, Parts Catalogue, starts PartsEcatalogueActivity rather than changing the
        // fragment.
        tap(list, list.getChildAt(1));
        assertEquals(PartsEcatalogueActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Row 2 puts ContactUsFragment into container_body and sets the toolbar to the row's
        // title.
        tap(list, list.getChildAt(2));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body)
                instanceof ContactUsFragment);
        assertEquals("Toll Free Assistance",
                ((TextView) activity.findViewById(R.id.tvToolbar)).getText().toString());

        // Back asks for confirmation. The negative button only dismisses it, so the activity stays
        // open for the logout steps below.
        activity.onBackPressed();
        assertEquals("Are you sure, you want to close application?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Row 4, Logout, confirmed with the positive button, clears the menu to null and the user
        // name to an empty string, starts the login screen and finishes MainActivity.
        tap(list, list.getChildAt(4));
        assertEquals("Are you sure, you want to logout?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PrefsStore.getMenuListData(activity));
        assertEquals("", PrefsStore.getUserName(activity));
        assertEquals(LoginScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void routingMatchesTitlesIgnoringCaseAndEncodesTheVideoUser() {
        // The menu repeats Home in another case, and the user name holds characters that must be
        // URL-encoded.
        MainActivity activity = start("[\"Home\",\"home\",\"FEEDBACK\",\"View Videos\"]", "R&D user");

        // "Home" after position 0 opens the parts catalogue, not HomeFragment.
        activity.onDrawerItemSelected(null, 1);
        assertEquals(PartsEcatalogueActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // FEEDBACK matches its route whatever its case.
        activity.onDrawerItemSelected(null, 2);
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // View Videos opens a browser intent. "R&D user" is encoded as R%26D%20user, and
        // mobileNumber stays empty for a user who did not log in by mobile.
        activity.onDrawerItemSelected(null, 3);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://ecatalog.example/catalog/viewTechnical?userName=R%26D%20user&mobileNumber=",
                video.getDataString());

        // Once the mobile-login flag and number are saved, the same row sends an empty userName
        // and the saved mobile number instead.
        PrefsStore.setMobile(activity, true);
        PrefsStore.setUserMobileNumber(activity, "9876543210");
        activity.onDrawerItemSelected(null, 3);
        Uri mobileVideo = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("", mobileVideo.getQueryParameter("userName"));
        assertEquals("9876543210", mobileVideo.getQueryParameter("mobileNumber"));
    }
}

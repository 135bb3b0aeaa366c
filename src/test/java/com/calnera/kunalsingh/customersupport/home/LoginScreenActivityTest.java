/*
 * Runs the login screen under Robolectric with the server rule from TestSupport. The screen is
 * opened through the manifest's launcher intent, and its fields, footer and press effect are
 * checked. The tests then walk password login, the disclaimer dialog and the forgot-password
 * screen. Each form first gets a local validation error, then the test polls through waitUntil for
 * a toast, dialog or started activity.
 */
package com.calnera.kunalsingh.customersupport.home;

import static com.calnera.eicher.eCatalouge.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.core.PrefsStore;

import com.calnera.eicher.eCatalouge.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenActivityTest {
    @Rule
    public final ExternalResource server = TestSupport.catalogServer();

    /**
     * Resolves the launcher activity declared in the manifest, so the tests start the same screen
     * the launcher does.
     */
    private static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    private static LoginScreenActivity launch() {
        return Robolectric.buildActivity(LoginScreenActivity.class, launcherIntent()).setup().get();
    }

    @Test
    public void launcherShowsLoginScreen() {
        assertEquals(LoginScreenActivity.class.getName(), launcherIntent().getComponent().getClassName());

        LoginScreenActivity activity = launch();
        for (int id : new int[]{R.id.edtTxtUserName, R.id.edtTxtPassword, R.id.btnLogin, R.id.btnLoginWithMobile}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals("User name", ((EditText) activity.findViewById(R.id.edtTxtUserName)).getHint().toString());
        // The year is read from the calendar when the test runs, so the expected footer follows
        // the current year.
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + "  Acme Trucks Inc. ",
                ((TextView) activity.findViewById(R.id.lower_strip_textView)).getText().toString());

        // each press fades from the button's own background, never from the fade before it
        HiTechButton login = activity.findViewById(R.id.btnLogin);
        // Two ACTION_DOWN presses at time and position 0; if the second built its fade on the
        // first, layer 0 would itself be a TransitionDrawable.
        for (int press = 0; press < 2; press++) {
            login.onTouch(login, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        assertFalse(((TransitionDrawable) login.getBackground()).getDrawable(0) instanceof TransitionDrawable);
    }

    @Test
    public void passwordLoginSavesMenuAndOpensMain() throws Exception {
        LoginScreenActivity activity = launch();
        EditText userName = activity.findViewById(R.id.edtTxtUserName);
        EditText password = activity.findViewById(R.id.edtTxtPassword);

        password.setText("Dealer@123");
        activity.findViewById(R.id.btnLogin).performClick();
        // The empty user name is reported on the field itself before anything is sent.
        assertEquals("Please enter user name.", userName.getError().toString());
        assertNull(ShadowDialog.getLatestDialog()); // no request, so no loading dialog

        userName.setText("dealer01");
        password.setText("wrong");
        activity.findViewById(R.id.btnLogin).performClick();
        // A wrong password must come back as the refusal text in a toast, and the next attempt
        // must still succeed.
        waitUntil(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));

        password.setText("Dealer@123");
        activity.findViewById(R.id.btnLogin).performClick();
        Intent next = waitForNextActivity(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        List<?> menu = new Gson().fromJson(PrefsStore.getMenuListData(activity), List.class);
        // This account's stored menu is longer than the mobile user's, and the JSON array must
        // match it in order.
        assertEquals(Arrays.asList("Home", "Parts Catalogue", "View Bulletin", "View Service Information",
                "Dealer Locator", "Vehicle Servicing", "Cart", "Feedback", "VIEW KIT", "Knowledge Central",
                "Toll Free Assistance", "View Videos", "Profile", "Logout"), menu);
        // The logged-in flag is saved as well, not only the menu.
        assertTrue(PrefsStore.isLoggedIn(activity));
    }

    @Test
    public void disclaimerShowsServerText() throws Exception {
        String expected;
        // Reads the data file that CatalogServer.start also reads through the catalog.data
        // property; here there is no default, so the property must be set or Path.of fails.
        try (Reader in = Files.newBufferedReader(Path.of(System.getProperty("catalog.data")))) {
            expected = new Gson().fromJson(in, JsonObject.class).get("disclaimer").getAsString();
        }
        LoginScreenActivity activity = launch();
        activity.findViewById(R.id.tvDisclaimer).performClick();
        // Polls until the latest dialog is a DisclaimerDialog, then reads the title and message of
        // the latest alert dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DisclaimerDialog);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Disclaimer", shadowOf(dialog).getTitle().toString());
        assertEquals(expected, shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void forgotPasswordShowsServerMessage() throws Exception {
        LoginScreenActivity login = launch();
        login.findViewById(R.id.tvForgotPassword).performClick();
        // Read at once, without waiting, so the click must start ForgotPasswordOTP directly.
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgotPasswordOTP activity = Robolectric.buildActivity(ForgotPasswordOTP.class, intent).setup().get();
        EditText userCode = activity.findViewById(R.id.edtTxtUserCode);

        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter user code.", userCode.getError().toString());

        // The code is padded with spaces, which must not stop the user code from being found.
        userCode.setText(" DLR1001 ");
        activity.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The message ends with the last four digits of the registered number, as
        // CatalogServer.forgotPassword builds it.
        assertEquals("Password has been sent to your registered mobile number ending 0001",
                ShadowToast.getTextOfLatestToast());
    }

    private static Intent waitForNextActivity(LoginScreenActivity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polls because getNextStartedActivity removes what it returns; the array keeps the intent
        // from the call that first found one.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}

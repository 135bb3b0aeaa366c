/*
 * Runs the OTP verification screen under Robolectric, with the server rule from TestSupport in
 * place. A helper enters a number on the mobile login screen and opens whichever screen that one
 * starts. The tests then submit codes and check which activity starts next and what was saved. A
 * reply with no user must leave both same-named verify screens in place.
 */
package com.calnera.eicher.eCatalouge.otp;

import static com.calnera.eicher.eCatalouge.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;
import com.calnera.eicher.eCatalouge.home.RegisterScreenActivity;
import com.calnera.eicher.eCatalouge.parser.OTPVerifyResponseData;
import com.google.gson.Gson;

import app.core.PrefsStore;

import com.calnera.eicher.eCatalouge.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifyOTPActivityTest {
    /**
     * As a JUnit ExternalResource rule it is set up before each test and torn down after it.
     */
    @Rule
    public final ExternalResource server = TestSupport.catalogServer();

    @Test
    public void registeredUserGetsMenuAndMain() throws Exception {
        VerifyOTPActivity activity = verifyScreenFor("9876543210");
        String otp = TestSupport.otpSentTo("9876543210");

        // Picks a code that surely differs from the real one: if the sent code is 123456 it
        // submits 654321, otherwise 123456.
        submit(activity, otp.equals("123456") ? "654321" : "123456");
        // Waits for the refusal before sending the right code, so the later success shows that a
        // refused attempt does not block a correct one.
        waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        submit(activity, otp);
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The menu is stored as a JSON array of item names, and comparing it as a List makes the
        // order part of the check.
        List<?> menu = new Gson().fromJson(PrefsStore.getMenuListData(activity), List.class);
        assertEquals(Arrays.asList("Home", "Parts Catalogue", "View Bulletin", "Dealer Locator", "Cart", "Feedback",
                "Toll Free Assistance", "View Videos", "Profile", "Logout"), menu);
        assertEquals("Ravi Kumar", PrefsStore.getUserName(activity));
    }

    @Test
    public void newNumberOpensRegistrationWithVerifyData() throws Exception {
        // This number is expected to be unknown, so a correct code leads to registration rather
        // than the main screen.
        VerifyOTPActivity activity = verifyScreenFor("9700000001");

        submit(activity, TestSupport.otpSentTo("9700000001"));
        Intent next = nextStarted(activity);
        assertEquals(RegisterScreenActivity.class.getName(), next.getComponent().getClassName());
        // The verify reply travels as the parcelable extra verifyData; one field each from the
        // user, the user category and the country list shows it arrived intact.
        OTPVerifyResponseData data = next.getParcelableExtra("verifyData");
        assertEquals("9700000001", data.userResponses.get(0).mobileNumber);
        assertEquals("Dealer", data.userCategoryResponses.get(0).userType);
        assertEquals("India", data.userResponses.get(0).countries.get(0).countryName);
    }

    @Test
    public void replyWithoutUserShowsAnErrorOnBothVerifyScreens() {
        OTPVerifyResponseData noUser = new Gson().fromJson("{userResponse: []}", OTPVerifyResponseData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyOTPActivity.class).putExtra("MobNumber", "9876543210");
        VerifyOTPActivity screen = Robolectric.buildActivity(VerifyOTPActivity.class, intent).setup().get();
        // The same-named screen in the customersupport package gets the same intent, so both are
        // checked against one reply.
        com.calnera.kunalsingh.customersupport.otp.VerifyOTPActivity twin = Robolectric.buildActivity(
                com.calnera.kunalsingh.customersupport.otp.VerifyOTPActivity.class, intent).setup().get();

        // Replies are fed straight to onResponse with action type 4 and an empty message, so no
        // request is made.
        screen.onResponse(4, "", noUser);
        twin.onResponse(4, "", noUser);
        for (Activity activity : new Activity[] {screen, twin}) {
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(screen.getString(R.string.stringServerError), ShadowToast.getTextOfLatestToast());
        // Two toasts in all, the count expected when each screen shows one error.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** Requests the OTP on the mobile login screen, as the app does, and opens the screen it hands on to. */
    private static VerifyOTPActivity verifyScreenFor(String mobile) throws InterruptedException {
        LoginWithMobileActivity login = Robolectric.buildActivity(LoginWithMobileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginWithMobileActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.edtTxtMobNo)).setText(mobile);
        login.findViewById(R.id.btnGetStarted).performClick();
        // The verify screen is built from the intent the login screen actually started, so its
        // extras come from the app rather than from the test.
        return Robolectric.buildActivity(VerifyOTPActivity.class, nextStarted(login)).setup().get();
    }

    private static void submit(VerifyOTPActivity activity, String otp) {
        ((EditText) activity.findViewById(R.id.edtTxtOTP)).setText(otp);
        activity.findViewById(R.id.btnSubmit).performClick();
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent; getNextStartedActivity removes
        // what it returns, so the call that first finds one must keep it.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}

/*
 * Drives LoginWithMobileActivity against the catalogue server. A five-digit number is rejected on
 * the device with a toast and no screen change. A ten-digit number goes to the server, and the
 * reply opens VerifyOTPActivity with the number but no OTP and saves "Registered" in PrefsStore.
 * waitUntil idles the main looper until the started activity appears.
 */
package com.calnera.eicher.eCatalouge.otp;

import static com.calnera.eicher.eCatalouge.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calnera.eicher.eCatalouge.R;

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

@RunWith(RobolectricTestRunner.class)
public class MobileLoginTest {
    @Rule
    public final ExternalResource server = TestSupport.catalogServer();

    @Test
    public void mobileNumberOpensVerifyWithoutTheOtp() throws Exception {
        LoginWithMobileActivity activity = Robolectric.buildActivity(LoginWithMobileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginWithMobileActivity.class)).setup().get();
        EditText mobile = activity.findViewById(R.id.edtTxtMobNo);

        mobile.setText("98765");
        activity.findViewById(R.id.btnGetStarted).performClick();
        // The number is refused before any request, so no screen starts.
        assertEquals("Enter valid mobile number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        mobile.setText("9876543210");
        activity.findViewById(R.id.btnGetStarted).performClick();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it found, up to about 15 s of polling.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(VerifyOTPActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("9876543210", next[0].getStringExtra("MobNumber"));
        // the code comes by SMS only, so the reply that opens the screen does not carry it
        assertNull(next[0].getStringExtra("otp"));
        // The registration status stored here comes from the server's reply to the request.
        assertEquals("Registered", PrefsStore.getRegisteredUser(activity));
    }
}

/*
 * Runs the OTP check on two ReceiveOTPScreenActivity classes, this package's and the
 * customersupport one, against the catalogue server. For each screen, requestOtp logs in by mobile
 * so the server sends a fresh code. A wrong code must give an "Invalid OTP" toast and no
 * navigation. The right code must start ChangePasswordActivity and finish the OTP screen. The
 * intent captured on the last pass then opens ChangePasswordActivity, whose Done button opens
 * MainActivity and finishes.
 */
package com.calnera.eicher.eCatalouge.otp;

import static com.calnera.eicher.eCatalouge.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.eicher.eCatalouge.TestSupport;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {
    private static final String MOBILE = "9876543210";
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final ExternalResource server = TestSupport.catalogServer();

    /** Has the server send a code to MOBILE through the mobile login screen, which stores the number. */
    private String requestOtp() throws InterruptedException {
        // The login screen saves the number, which is why the OTP screen is built only after this.
        // Waiting for its next screen ensures the server has sent the code that otpSentTo then
        // reads.
        LoginWithMobileActivity login = Robolectric.buildActivity(LoginWithMobileActivity.class,
                new Intent(context, LoginWithMobileActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.edtTxtMobNo)).setText(MOBILE);
        login.findViewById(R.id.btnGetStarted).performClick();
        waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
        return TestSupport.otpSentTo(MOBILE);
    }

    @Test
    public void onlyTheServersCodeOpensChangePasswordWhoseDoneOpensMain() throws Exception {
        Intent[] change = new Intent[1];
        for (Class<? extends Activity> screen : List.of(ReceiveOTPScreenActivity.class,
                com.calnera.kunalsingh.customersupport.otp.ReceiveOTPScreenActivity.class)) {
            // Each screen asks for a new code, so it is checked against the code the server sent
            // last.
            String otp = requestOtp();
            // Without the reset, an earlier "Invalid OTP" toast from the previous pass would
            // satisfy the wait below at once.
            ShadowToast.reset();
            Activity otpScreen = Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
            EditText field = otpScreen.findViewById(R.id.edtOTP);

            // The wrong code always differs from the real one: 654321 when the real code is
            // 123456, otherwise 123456.
            field.setText(otp.equals("123456") ? "654321" : "123456");
            otpScreen.findViewById(R.id.btnVerify).performClick();
            waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(otpScreen).getNextStartedActivity());

            field.setText(otp);
            otpScreen.findViewById(R.id.btnVerify).performClick();
            // After the loop, change[0] holds the intent from the last screen checked.
            waitUntil(() -> (change[0] = shadowOf(otpScreen).getNextStartedActivity()) != null);
            assertEquals(ChangePasswordActivity.class.getName(), change[0].getComponent().getClassName());
            assertTrue(otpScreen.isFinishing());
        }

        // Built from that captured intent, so the change screen gets whatever extras the OTP
        // screen put on it.
        ChangePasswordActivity changeScreen =
                Robolectric.buildActivity(ChangePasswordActivity.class, change[0]).setup().get();
        changeScreen.findViewById(R.id.btnDone).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(changeScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(changeScreen.isFinishing());
    }
}

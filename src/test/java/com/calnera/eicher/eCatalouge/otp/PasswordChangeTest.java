package com.calnera.eicher.eCatalouge.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {

    @Test
    public void verifyOpensChangePasswordWhoseDoneOpensMain() {
        ReceiveOTPScreenActivity otpScreen = Robolectric.buildActivity(ReceiveOTPScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceiveOTPScreenActivity.class)).setup().get();
        otpScreen.findViewById(R.id.btnVerify).performClick();
        Intent change = shadowOf(otpScreen).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        assertTrue(otpScreen.isFinishing());

        ChangePasswordActivity changeScreen =
                Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        changeScreen.findViewById(R.id.btnDone).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(changeScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(changeScreen.isFinishing());
    }
}

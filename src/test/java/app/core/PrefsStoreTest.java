/*
 * Checks PrefsStore against Robolectric's application preferences: every getter first reads its
 * default, then every value is set, clearAll runs, and the same defaults must come back, the guest
 * flag included.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {
    /**
     * Robolectric supplies a working application context, so PrefsStore reads and writes real
     * SharedPreferences during the test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Defaults differ by getter: user name and registered user read "", mobile number, token, menu
     * data and menu user name read null, and both flags read false.
     */
    private void assertDefaults() {
        assertEquals("", PrefsStore.getUserName(context));
        assertNull(PrefsStore.getUserMobileNumber(context));
        assertNull(PrefsStore.getAuthToken(context));
        assertNull(PrefsStore.getMenuListData(context));
        assertNull(PrefsStore.getMenuUserName(context));
        assertEquals("", PrefsStore.getRegisteredUser(context));
        assertFalse(PrefsStore.isLoggedIn(context));
        assertFalse(PrefsStore.isMobile(context));
    }

    @Test
    public void unsetValuesReadAsDefaultsAndClearAllRestoresThem() {
        assertDefaults();

        PrefsStore.setUserName(context, "Ravi Kumar");
        PrefsStore.setUserMobileNumber(context, "9876543210");
        PrefsStore.setAuthToken(context, "token");
        PrefsStore.setMenuListData(context, "[\"Home\"]");
        PrefsStore.setMenuUserName(context, "DLR1001");
        PrefsStore.setRegisteredUser(context, "Registered");
        PrefsStore.setLoggedIn(context, true);
        PrefsStore.setMobile(context, true);
        // No getter for the guest flag is used here, so it is read back through getBoolean with
        // the key "isGuestUser" and default false.
        PrefsStore.setGuestUser(context, true);
        PrefsStore.clearAll(context);

        assertDefaults();
        assertFalse(PrefsStore.getBoolean(context, "isGuestUser", false));
    }
}

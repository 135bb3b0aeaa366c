/*
 * Checks eight screens that each show one web page in simpleWebView. With a network, a screen
 * loads its page with the user's identity as query parameters. Offline, it shows "You are offline"
 * and loads nothing. On the Profile screen, a tel: link opens the dialer. PAGES maps each screen
 * to its expected URL without a query. loadedUrl builds a screen and reads the last URL its
 * WebView was asked to load, which is null when nothing was loaded.
 */
package com.calnera.eicher.eCatalouge.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.PrefsStore;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.home.DealerLocatorActivity;
import com.calnera.kunalsingh.customersupport.home.FeedbackActivity;
import com.calnera.kunalsingh.customersupport.home.PartsEcatalogueActivity;
import com.calnera.kunalsingh.customersupport.home.ProfileActivity;
import com.calnera.kunalsingh.customersupport.home.ViewCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * A LinkedHashMap iterates in insertion order, so the screens are checked, and fail, in the
     * order listed.
     */
    private static final Map<Class<? extends Activity>, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put(PartsEcatalogueActivity.class, "https://parts.catalog.example/ECAT/searchPartCatalogue");
        PAGES.put(DealerLocatorActivity.class, "https://portal.example/catalog/dealerLocator");
        PAGES.put(FeedbackActivity.class, "https://portal.example/catalog/showFeedBackForm");
        PAGES.put(ViewCartActivity.class, "https://parts.example/parts-catalog/fetchCartDetail");
        PAGES.put(ProfileActivity.class, "https://parts.catalog.example/ECAT/viewProfile");
        PAGES.put(ServiceBulletin.class, "https://ecatalog.example/ECAT/viewBulletin");
        PAGES.put(ShopManualActivity.class, "https://ecatalog.example/ECAT/viewShopManual");
        PAGES.put(VehicleServiceActivity.class, "https://ecatalog.example/ECAT/vehicleService");
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private String loadedUrl(Class<? extends Activity> screen) {
        // A fresh activity per call, which reads the preferences during setup, so they must be set
        // before calling.
        Activity activity = Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.simpleWebView)).getLastLoadedUrl();
    }

    @Test
    public void eachScreenLoadsItsPageForMobileAndPasswordUsers() {
        for (Map.Entry<Class<? extends Activity>, String> page : PAGES.entrySet()) {
            String name = page.getKey().getSimpleName();
            // Clearing all preferences before each identity keeps values from the previous screen
            // or pass from leaking in.
            PrefsStore.clearAll(context);
            PrefsStore.setMobile(context, true);
            PrefsStore.setUserMobileNumber(context, "9876543210");
            // Some screens put a space before the URL; trimmed here, as WebView does.
            Uri mobile = Uri.parse(loadedUrl(page.getKey()).trim());
            // Dropping the query leaves only the page. For example,
            // base?userName=&mobileNumber=9876543210 becomes base.
            assertEquals(name, page.getValue(), mobile.buildUpon().clearQuery().toString());
            // A mobile login sends an empty userName and the saved mobile number.
            assertEquals(name, "", mobile.getQueryParameter("userName"));
            assertEquals(name, "9876543210", mobile.getQueryParameter("mobileNumber"));

            PrefsStore.clearAll(context);
            PrefsStore.setUserName(context, "dealer01");
            Uri password = Uri.parse(loadedUrl(page.getKey()).trim());
            assertEquals(name, page.getValue(), password.buildUpon().clearQuery().toString());
            // A password login is the reverse: the user name is filled and mobileNumber is empty.
            assertEquals(name, "dealer01", password.getQueryParameter("userName"));
            assertEquals(name, "", password.getQueryParameter("mobileNumber"));
        }
    }

    @Test
    public void offlineScreensShowYouAreOfflineAndLoadNothing() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both connection types are marked disconnected, so no network counts as up.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        PrefsStore.setUserName(context, "dealer01");
        for (Class<? extends Activity> screen : PAGES.keySet()) {
            // The toast record is reset, so each screen has to show its own offline toast.
            ShadowToast.reset();
            // A null last URL means the screen never called loadUrl.
            assertNull(screen.getSimpleName(), loadedUrl(screen));
            assertEquals(screen.getSimpleName(), "You are offline", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void profilePhoneLinkOpensTheDialerWithoutALoadingDialog() {
        PrefsStore.setUserName(context, "dealer01");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(context, ProfileActivity.class)).setup().get();
        WebView page = profile.findViewById(R.id.simpleWebView);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Finishing the page load hides the screen's loading dialog, which is the latest dialog
        // shown.
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());

        // Returning true keeps the WebView from loading the tel: link. A dial intent is started
        // instead, and the loading dialog stays hidden.
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:18001802020"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(profile).getNextStartedActivity().getAction());
        assertFalse(loading.isShowing());
    }
}

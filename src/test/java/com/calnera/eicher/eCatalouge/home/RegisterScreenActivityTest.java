/*
 * Tests the registration form against the catalogue server, which the rule starts before each test
 * and stops after it. filledForm opens the form with a parsed OTP-verify reply as its extra and
 * completes the fields that reply lacks. The tests then check the prefilled values, a successful
 * submit that opens MainActivity and saves the menu, the order in which validation reports
 * problems, and that both registration forms release their location listener. The submit's network
 * reply is awaited with waitUntil, which idles the main looper between checks.
 */
package com.calnera.eicher.eCatalouge.home;

import static com.calnera.eicher.eCatalouge.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterScreenActivityTest {
    /**
     * Matches mobileNumber in VERIFY_REPLY and the menu user name that filledForm saves.
     */
    private static final String MOBILE = "9700000002";
    // One element of the server's OTP verify reply; the first category is the placeholder the
    // category check looks for.
    private static final String VERIFY_REPLY = """
            {"userResponse": [{"userName": "Anil Verma", "mobileNumber": "9700000002",
              "emailId": "anil@verma.example", "establismentName": "Verma Motors", "address": "5 Mall Road",
              "responseValue": "Unregistered", "countryList": [{"countryId": 1, "countryDesc": "India"},
              {"countryId": 2, "countryDesc": "Nepal"}]}],
             "userCategoryResponse": [{"usertTypeId": 0, "userType": "Select User Category"},
              {"usertTypeId": 1, "userType": "Dealer"}, {"usertTypeId": 3, "userType": "Mechanic"}]}""";
    /**
     * A JUnit rule, so each test gets a freshly started server that is stopped again afterwards.
     */
    @Rule
    public final ExternalResource server = TestSupport.catalogServer();

    /** Opens the form as VerifyOTPActivity does for a new number, with the city, pin and category filled in. */
    private static RegisterScreenActivity filledForm() {
        Application context = RuntimeEnvironment.getApplication();
        PrefsStore.setMenuUserName(context, MOBILE); // saved by the mobile login screen
        // Location already allowed, so no permission request opens over the form.
        shadowOf(context).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Bundle extras = new Bundle();
        // Gson builds the verify data from the reply JSON. It travels as the parcelable extra
        // verifyData, from which the form fills its fields.
        extras.putParcelable("verifyData", new Gson().fromJson(VERIFY_REPLY, OTPVerifyResponseData.class));
        RegisterScreenActivity activity = Robolectric.buildActivity(RegisterScreenActivity.class,
                new Intent(context, RegisterScreenActivity.class).putExtras(extras)).setup().get();
        // City and pin are not in the reply, so they are typed here. Category 1 is Dealer, past
        // the placeholder at 0, and the terms box is ticked.
        field(activity, R.id.edtTxtCity).setText("Shimla");
        field(activity, R.id.edtTxtPinCode).setText("171001");
        ((Spinner) activity.findViewById(R.id.spinerUserCategiry)).setSelection(1);
        ((CheckBox) activity.findViewById(R.id.chkTerms)).setChecked(true);
        return activity;
    }

    private static EditText field(RegisterScreenActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void filledFormRegistersAndOpensMain() throws Exception {
        RegisterScreenActivity activity = filledForm();
        assertEquals("Anil Verma", field(activity, R.id.edtTxtUserName).getText().toString());
        assertEquals(MOBILE, field(activity, R.id.edtTxtUserMobile).getText().toString());
        assertEquals("anil@verma.example", field(activity, R.id.edtTxtUserEmail).getText().toString());
        assertEquals("Verma Motors", field(activity, R.id.edtTxtEstablishmentName).getText().toString());
        assertEquals("5 Mall Road", field(activity, R.id.edtTxtAddress).getText().toString());
        Spinner categories = activity.findViewById(R.id.spinerUserCategiry);
        Spinner countries = activity.findViewById(R.id.spinerCountry);
        // The category spinner holds all three entries, the placeholder included. Countries appear
        // in the order of the reply.
        assertEquals(3, categories.getCount());
        assertEquals("Dealer", categories.getSelectedItem());
        assertEquals(Arrays.asList("India", "Nepal"), Arrays.asList(countries.getItemAtPosition(0), countries.getItemAtPosition(1)));

        // The holder array lets the lambda keep the intent it found. waitUntil tries up to 300
        // times with 50 ms sleeps, about 15 s, before failing.
        activity.findViewById(R.id.btnRegister).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("User registered successfully", ShadowToast.getTextOfLatestToast());
        // The menu is saved as a JSON list and decoded with Gson, so the whole list and its order
        // are compared.
        List<?> menu = new Gson().fromJson(PrefsStore.getMenuListData(activity), List.class);
        assertEquals(Arrays.asList("Home", "Parts Catalogue", "View Bulletin", "Dealer Locator", "Cart", "Feedback",
                "Toll Free Assistance", "View Videos", "Profile", "Logout"), menu);
    }

    @Test
    public void firstMissingFieldIsReported() {
        RegisterScreenActivity activity = filledForm();
        // Each step empties or spoils one more field, from the last check to the first, so the
        // field just changed must be the one reported.
        int[] mandatory = {R.id.edtTxtPinCode, R.id.edtTxtCity, R.id.edtTxtAddress, R.id.edtTxtEstablishmentName};
        for (int id : mandatory) {
            field(activity, id).setText("");
            activity.findViewById(R.id.btnRegister).performClick();
            // String.valueOf turns a missing error into the text "null", so the assertion fails
            // instead of throwing.
            assertEquals("This field is mandatory", String.valueOf(field(activity, id).getError()));
        }
        // The four fields emptied above are still empty. A toast about the email therefore shows
        // that email is checked before them.
        field(activity, R.id.edtTxtUserEmail).setText("anil@");
        activity.findViewById(R.id.btnRegister).performClick();
        assertEquals("Enter valid email ID", ShadowToast.getTextOfLatestToast());

        // A five-digit mobile number is rejected by toast while the email is still bad, so the
        // mobile number is checked before the email.
        field(activity, R.id.edtTxtUserMobile).setText("97000");
        activity.findViewById(R.id.btnRegister).performClick();
        assertEquals("Enter valid mobile number.", ShadowToast.getTextOfLatestToast());

        // Emptying mobile and then user name, each reported as mandatory, shows that the user name
        // is checked before the mobile number.
        for (int id : new int[]{R.id.edtTxtUserMobile, R.id.edtTxtUserName}) {
            field(activity, id).setText("");
            activity.findViewById(R.id.btnRegister).performClick();
            assertEquals("This field is mandatory", String.valueOf(field(activity, id).getError()));
        }
        ((Spinner) activity.findViewById(R.id.spinerUserCategiry)).setSelection(0);
        activity.findViewById(R.id.btnRegister).performClick();
        assertEquals("Please select user category.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationUpdatesStopWhenEitherFormCloses() {
        // Both registration forms, the one in this package and the customersupport one, are opened
        // with location allowed and GPS on.
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        for (Class<? extends Activity> form : List.of(RegisterScreenActivity.class,
                com.calnera.kunalsingh.customersupport.home.RegisterScreenActivity.class)) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(form, new Intent(context, form)).setup();
            // The class name is the assertion message, so a failure names the form. Each form
            // registers exactly one listener during setup.
            assertEquals(form.getName(), 1, locations.getLocationUpdateListeners().size());
            // The check runs only after destroy, so it holds whichever lifecycle step removes the
            // listener.
            controller.pause().stop().destroy();
            assertTrue(form.getName(), locations.getLocationUpdateListeners().isEmpty());
        }
    }
}

/*
 * Checks how LoginParser and OtpVerifyParser turn a reply into listener calls. Each helper starts
 * a real request, cancels it in the Volley queue and hands a JSON reply to the parser's
 * onResponse, so only that reply drives the result. Both listeners log every callback as action
 * type, message and payload, so a success and an error can be compared the same way. The tests
 * cover which action types get data, a message or nothing, how refusals and empty replies are
 * reported, and that verify data keeps its fields through a Parcel.
 */
package com.calnera.eicher.eCatalouge.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import androidx.fragment.app.FragmentActivity;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.eicher.eCatalouge.controller.BaseController.ErrorType;
import com.calnera.kunalsingh.customersupport.controller.AppController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    /**
     * No reply from this address is awaited: the request is cancelled right after it is queued.
     */
    private static final String URL = "https://127.0.0.1:9/none";
    private static final String LOGIN_REPLY = "{responseCode: {code: 'EC200', message: 'Sent'}, responseData: "
            + "[{status: 'Registered', otp: '4711', userName: 'Ravi Kumar', userCode: 'DLR1001'}, {status: 'x'}]}";
    /**
     * Every user field has a distinct value, so a field read from the wrong key changes USER_LINE;
     * the keys keep spellings such as establismentName and usertTypeId.
     */
    private static final String VERIFY_REPLY = "{responseCode: {code: 'EC200', message: 'OTP verified'}, responseData: [{"
            + "userResponse: [{userRegId: 7, userCategory: 2, userName: 'Ravi Kumar', mobileNumber: '9876543210',"
            + " emailId: 'ravi@example.com', establismentName: 'Ravi Motors', address: 'Delhi', regDate: 'r1',"
            + " lastOtpNumber: '4711', otpExpDate: 'e1', isOtpSend: 'Y', isOTPVerified: 'V', creationDate: 'c1',"
            + " responseValue: 'Registered',"
            + " countryList: [{countryId: 1, countryCode: 'IN', countryDesc: 'India', isActive: true}]}],"
            + " userCategoryResponse: [{usertTypeId: 3, userType: 'Mechanic', descp: 'Workshop'}]}]}";

    /**
     * The user values of VERIFY_REPLY in the order line() joins them.
     */
    private static final String USER_LINE =
            "7 2 Ravi Kumar 9876543210 ravi@example.com Ravi Motors Delhi r1 4711 e1 Y V c1 Registered";

    /**
     * Shared log of callbacks, each as action type, then message or error, then data or error
     * type.
     */
    private final List<Object[]> calls = new ArrayList<>();
    private FragmentActivity activity;

    private final LoginParser.LoginListener loginListener = new LoginParser.LoginListener() {
        @Override
        public void onResponse(int actionType, String message, Object data) {
            calls.add(new Object[] {actionType, message, data});
        }

        @Override
        public void onRequestError(String error, int actionType, ErrorType errorType) {
            calls.add(new Object[] {actionType, error, errorType});
        }
    };

    private final OtpVerifyParser.OtpListener otpListener = new OtpVerifyParser.OtpListener() {
        @Override
        public void onResponse(int actionType, String message, Object data) {
            calls.add(new Object[] {actionType, message, data});
        }

        @Override
        public void onRequestError(String error, int actionType, ErrorType errorType) {
            calls.add(new Object[] {actionType, error, errorType});
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Sends a request of the given type, then feeds it the reply by hand as Volley would. */
    private List<Object[]> login(int type, String reply) throws Exception {
        LoginParser parser = new LoginParser();
        parser.execute(activity, URL, new JSONObject(), loginListener, type, false);
        // Drops the queued request so no real response or network error reaches the listener
        // besides the hand-fed reply.
        AppController.getInstance().getRequestQueue().cancelAll(AppController.TAG);
        // Clears anything execute reported, so the result holds only what onResponse produced.
        calls.clear();
        parser.onResponse(new JSONObject(reply));
        // A copy is returned because the next helper call clears the shared log, and the first
        // loop calls login again while still reading got.
        return new ArrayList<>(calls);
    }

    private List<Object[]> verify(int type, String reply) throws Exception {
        OtpVerifyParser parser = new OtpVerifyParser();
        parser.execute(activity, URL, new JSONObject(), otpListener, type, false);
        AppController.getInstance().getRequestQueue().cancelAll(AppController.TAG);
        calls.clear();
        parser.onResponse(new JSONObject(reply));
        return new ArrayList<>(calls);
    }

    private static String line(OTPVerifyResponseData.UserResponse u) {
        return String.join(" ", u.regId + "", u.category + "", u.name, u.mobileNumber, u.email, u.establishmentName,
                u.address, u.regDate, u.lastOtpNumber, u.otpExpDate, u.isOtpSend, u.isOtpVerified, u.creationDate,
                u.responseValue);
    }

    @Test
    public void loginParserAnswersByRequestType() throws Exception {
        for (int type : new int[] {1, 3, 4, 5}) {
            List<Object[]> got = login(type, LOGIN_REPLY);
            assertEquals(1, got.size());
            assertEquals(type, got.get(0)[0]);
            // Only type 5 passes the server's message on; types 1, 3 and 4 get an empty one, and
            // all four get the first responseData entry as LoginData.
            assertEquals(type == 5 ? "Sent" : "", got.get(0)[1]);
            LoginData data = (LoginData) got.get(0)[2];
            assertEquals("Registered 4711 Ravi Kumar DLR1001",
                    data.status + " " + data.otp + " " + data.userName + " " + data.userCode);
            // a reply without the expected object is reported as a server error, not dropped
            assertEquals(List.of(type, activity.getString(R.string.stringServerError), ErrorType.SERVER),
                    Arrays.asList(login(type, "{responseCode: {code: 'EC200'}, responseData: []}").get(0)));
        }
        // Types 2 and 7 get the message but no data.
        for (int type : new int[] {2, 7}) {
            List<Object[]> got = login(type, LOGIN_REPLY);
            assertEquals(1, got.size());
            assertEquals("Sent", got.get(0)[1]);
            assertNull(got.get(0)[2]);
        }
        // Type 6 gets no callback at all, and neither does type 1 when a success reply lacks
        // responseData.
        assertTrue(login(6, LOGIN_REPLY).isEmpty());
        assertTrue(login(1, "{responseCode: {code: 'EC200', message: 'Sent'}}").isEmpty());

        List<Object[]> refused = login(5, "{responseCode: {code: 'EC201', message: 'User code not found'}}");
        // An EC201 reply is reported through onRequestError with the server's message and
        // ErrorType.OTHER.
        assertEquals(List.of(5, "User code not found", ErrorType.OTHER), Arrays.asList(refused.get(0)));
    }

    @Test
    public void otpVerifyParserAnswersTypeFourOnly() throws Exception {
        List<Object[]> got = verify(4, VERIFY_REPLY);
        assertEquals(1, got.size());
        OTPVerifyResponseData data = (OTPVerifyResponseData) got.get(0)[2];
        OTPVerifyResponseData.UserResponse user = data.userResponses.get(0);
        assertEquals(USER_LINE, line(user));
        assertEquals("India", user.countries.get(0).countryName);
        assertEquals(3, data.userCategoryResponses.get(0).userTypeId);
        // The category keys usertTypeId and descp land in userTypeId and description.
        assertEquals("Workshop", data.userCategoryResponses.get(0).description);

        // Type 3 gets no callback from OtpVerifyParser.
        assertTrue(verify(3, VERIFY_REPLY).isEmpty());
        List<Object[]> refused = verify(4, "{responseCode: {code: 'EC201', message: 'Invalid OTP'}}");
        assertEquals(List.of(4, "Invalid OTP", ErrorType.OTHER), Arrays.asList(refused.get(0)));
    }

    @Test
    public void verifyDataSurvivesAParcel() throws Exception {
        OTPVerifyResponseData data = (OTPVerifyResponseData) verify(4, VERIFY_REPLY).get(0)[2];
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // The position is rewound to 0 before reading; otherwise createFromParcel would start at
        // the end of the written data.
        parcel.setDataPosition(0);
        OTPVerifyResponseData copy = OTPVerifyResponseData.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy is built; the copy is then checked field by
        // field, including the nested country and category.
        parcel.recycle();

        OTPVerifyResponseData.UserResponse user = copy.userResponses.get(0);
        assertEquals(USER_LINE, line(user));
        OTPVerifyResponseData.CountryList country = user.countries.get(0);
        assertEquals("1 IN India true", country.countryId + " " + country.countryCode + " "
                + country.countryName + " " + country.isActive);
        OTPVerifyResponseData.UserCategoryResponse category = copy.userCategoryResponses.get(0);
        assertEquals("3 Mechanic Workshop", category.userTypeId + " " + category.userType + " " + category.description);
    }
}

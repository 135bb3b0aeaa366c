/*
 * Checks that RequestBuilder's JSON request bodies hold the expected fields with surrounding
 * spaces trimmed, that the OTP, mobile number and e-mail are never logged, and the fixed shapes of
 * the login and disclaimer bodies. Bodies are compared as key-to-value maps, so key order does not
 * matter.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shared singleton, the same object the app gets.
     */
    private final RequestBuilder builder = RequestBuilder.getInstance();

    /**
     * Copying into a TreeMap sorts the keys, so two maps compare equal whatever order the JSON
     * keys came in.
     */
    private static Map<String, Object> fields(JSONObject json) throws Exception {
        Map<String, Object> fields = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, json.get(key));
        }
        return fields;
    }

    private static void assertBody(String expected, JSONObject body) throws Exception {
        // The expected text uses single quotes and bare keys, which the JSON parser accepts.
        // Values compare with equals, so '3' only matches a string "3", not a number.
        assertEquals(fields(new JSONObject(expected)), fields(body));
    }

    @Test
    public void bodiesCarryTrimmedValues() throws Exception {
        assertBody("{mobileNumber: '9876543210'}", builder.buildOtpRequestJson(context, " 9876543210 "));
        assertBody("{mobileNumber: '9876543210', otp: '4711'}",
                builder.buildVerifyOtpJson(context, "9876543210 ", " 4711"));
        assertBody("{userCode: 'DLR1001'}", builder.buildForgotPasswordJson(context, " DLR1001 "));
        // All nine fields are trimmed, e.g. "3 " becomes '3' and " 1 " becomes '1'.
        assertBody("{userName: 'Ravi Kumar', mobileNumber: '9876543210', userCategoryId: '3', emailId: 'r@x.in',"
                        + " establismentName: 'Ravi Motors', usrPinId: '110001', usrCountryId: '1', cityID: '99',"
                        + " address: 'Delhi'}",
                builder.buildUpdateUserJson(context, " Ravi Kumar ", " 9876543210", "3 ", " r@x.in ", " Ravi Motors ",
                        " 110001 ", " 1 ", " 99 ", " Delhi "));
        // the OTP, mobile number and e-mail never reach the system log
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.matches("(?s).*(4711|9876543210|r@x\\.in).*")));
    }

    @Test
    public void loginBodyCarriesPlainCredentialsAndDisclaimerAsksAsAdmin() throws Exception {
        // The "token" argument does not show up in the body, and the key here is username, spelled
        // differently from the userName used in the other bodies.
        assertBody("{username: 'dealer01', password: 'Dealer@123'}",
                builder.buildLoginJson(context, "dealer01", "Dealer@123", "token"));
        // The disclaimer body takes no user input, so it is always the single field userName
        // 'admin'.
        assertBody("{userName: 'admin'}", builder.buildDisclaimerJson(context));
    }
}

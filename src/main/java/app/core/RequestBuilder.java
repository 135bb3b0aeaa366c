/*
 * Builds the endpoint URLs and JSON request bodies for the catalog web service's authentication
 * calls: disclaimer, forgot password, OTP request and check, login, user update and token
 * validation. Each get...Url method returns a fixed address, and each build...Json method returns
 * a fresh JSONObject for the caller to send. Every step also passes its result to DebugLog under
 * one shared tag. A JSONException is printed and swallowed, so the object comes back holding
 * whatever fields were added before the failure.
 */
package app.core;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
    /**
     * Created on the first getInstance call. The constructor is also public, so separate instances
     * can exist, but every instance holds the same fixed tag.
     */
    private static RequestBuilder instance;
    public static RequestBuilder getInstance() {
        if(instance == null){
            instance = new RequestBuilder();
        }
        return instance;
    }

    /**
     * Tag passed to every DebugLog call from this class.
     */
    private final String logTag;
    public RequestBuilder() { logTag = "QueryBuilder"; }

    public String getDisclaimerUrl(){
        StringBuilder url = new StringBuilder("https://ecatalog.example/CATALOG-WEBSERVICE/auth/disclaimer");

        DebugLog.log(logTag, "Disclaimer API", " " + url.toString());
        return url.toString();
    }

    public String getForgotPasswordUrl(){
        StringBuilder url = new StringBuilder("https://ecatalog.example/CATALOG-WEBSERVICE/auth/forgetPassword");

        DebugLog.log(logTag, "Forgot Password", " " + url.toString());
        return url.toString();
    }

    /**
     * The body holds one fixed userName value that does not depend on any argument.
     */
    public JSONObject buildDisclaimerJson(Context context) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("userName", "admin");

            DebugLog.log(logTag, "Disclaimer Query", " " + reqObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqObject;
    }

    public JSONObject buildForgotPasswordJson(Context context ,String userCode) {
        JSONObject reqObject = new JSONObject();
        try {
            // userCode is trimmed before it is sent, so it must not be null; for example, "  AB12
            // " goes out as "AB12".
            reqObject.put("userCode", userCode.trim());

            DebugLog.log(logTag, "Forgot Password Query", " " + reqObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqObject;
    }

    public JSONObject buildOtpRequestJson(Context context, String phoneNumber){
        JSONObject reqObject = new JSONObject();
        try {
            // The phone number must not be null; surrounding spaces are stripped before it is
            // sent.
            reqObject.put("mobileNumber",phoneNumber.trim());

            DebugLog.log(logTag, "Get OTP json Data", " " + reqObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqObject;
    }

    public JSONObject buildLoginJson(Context context , String username , String password,String token){
        JSONObject reqObject = new JSONObject();
        try {
            try {

                // Base64.DEFAULT ends its output with a newline, which trim() strips; for example,
                // "ab" encodes to "YWI=" rather than "YWI=\n". Both username and password must be
                // non-null, since getBytes is called on them.
                reqObject.put("username", Base64.encodeToString(username.getBytes("UTF-8"), Base64.DEFAULT).trim());

                reqObject.put("password", Base64.encodeToString(password.getBytes("UTF-8"), Base64.DEFAULT).trim());


            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported on Android, so this branch is not reached in practice.
                e.printStackTrace();
            }
            // The encoded values above are overwritten with the plain credentials
            reqObject.put("username",username);
            reqObject.put("password",password);

            // Only the username is logged, so the password never goes into the log.
            DebugLog.log(logTag, "login json Data", " " + username);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqObject;
    }

    /**
     * Every field is sent as a trimmed argument,
     * so none of those may be null.
     */
    public JSONObject buildUpdateUserJson(Context context, String userName, String userPhoneNo ,String userRole ,String userCompayEmail,String companyName,String userPincode,String userCountry,String cityID ,String companyAddress){
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("userName", userName.trim());
            reqObject.put("mobileNumber", userPhoneNo.trim());
            // Argument names and JSON keys differ: userRole goes out as userCategoryId,
            // userPincode as usrPinId, userCountry as usrCountryId and companyName as
            // establismentName.
            reqObject.put("userCategoryId", userRole.trim());
            reqObject.put("emailId", userCompayEmail.trim());
            reqObject.put("establismentName", companyName.trim());
            reqObject.put("usrPinId", userPincode.trim());
            reqObject.put("usrCountryId", userCountry.trim());
            reqObject.put("cityID", cityID.trim());
            reqObject.put("address", companyAddress.trim());

            DebugLog.log(logTag, "UpdateUSER json Data", " " + reqObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqObject;
    }

    public JSONObject buildEmptyJson(Context context){
        // Each call returns a new empty object, which toString() renders as {}.
        JSONObject reqObject = new JSONObject();
        return reqObject;
    }

    public JSONObject buildVerifyOtpJson(Context context, String phoneNumber , String verifyOtp){
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("mobileNumber",phoneNumber.trim());
            // Both the phone number and the OTP are trimmed, so neither may be null; for example,
            // " 1234 " is sent as "1234".
            reqObject.put("otp",verifyOtp.trim());

            DebugLog.log(logTag, "Verify OTP json Data", " " + reqObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqObject;
    }


    public String getOtpUrl(){
        StringBuilder url = new StringBuilder("https://ecatalog.example/CATALOG-WEBSERVICE/auth/validateMobileNumber");

        DebugLog.log(logTag, "Get OTP", " " + url.toString());
        return url.toString();
    }
    public String getLoginUrl(){

        // Login uses the auth base path itself, while every other endpoint here is a subpath of
        // it.
        StringBuilder url = new StringBuilder("https://ecatalog.example/CATALOG-WEBSERVICE/auth");

        DebugLog.log(logTag, "login", " " + url.toString());
        return url.toString();
    }
    public String getUpdateUserUrl(){
        StringBuilder url = new StringBuilder("https://ecatalog.example/CATALOG-WEBSERVICE/auth/updateUser");

        DebugLog.log(logTag, "Update USER", " " + url.toString());
        return url.toString();
    }

    public String getValidateTokenUrl(){
        StringBuilder url = new StringBuilder("https://ecatalog.example/CATALOG-WEBSERVICE/auth/validateToken");

        DebugLog.log(logTag, "Validate Token API", " " + url.toString());
        return url.toString();
    }


    public String getVerifyOtpUrl(){
        StringBuilder url = new StringBuilder("https://ecatalog.example/CATALOG-WEBSERVICE/auth/validateOTPNumber");

        DebugLog.log(logTag, "Verify OTP", " " + url.toString());
        return url.toString();
    }

}

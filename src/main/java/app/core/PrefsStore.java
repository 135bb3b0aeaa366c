/*
 * Reads and writes session and user values in the default SharedPreferences file for the given
 * context. Each typed getter and setter is fixed to one literal key and goes through one of the
 * four generic put/get helpers at the bottom. Those helpers open the default preferences on every
 * call. Writes use apply(), so they are queued in the background and their outcome is not checked.
 * clearAll wipes the whole file at once, including login state and the auth token.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore {

    /**
     * Clears every key in the default preferences file, including any written outside this class,
     * not just the keys named here.
     */
    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.clear().apply();
    }



    // Authorization
    public static String getAuthToken(Context context) { return getString(context, "authToken", null); }


    /**
     * Defaults differ by key: user name and registered user read as an empty string when absent,
     * while the token, mobile number and menu values read as null, so callers of those must handle
     * null.
     */
    public static String getUserName(Context context) { return getString(context, "userName", ""); }
    public static String getUserMobileNumber(Context context) { return getString(context, "userMobileNumber", null); }

    public static String getMenuListData(Context context) { return getString(context, "menuListData", null); }

    /**
     * The key spelling must match setRegisteredUser exactly; changing either side alone would make
     * the stored value unreadable.
     */
    public static String getRegisteredUser(Context context) { return getString(context, "registerdUser", ""); }

    public static String getMenuUserName(Context context) { return getString(context, "menuUserName", null); }

    /**
     * Reads false when the key was never written or after clearAll.
     */
    public static boolean isLoggedIn(Context context) { return getBoolean(context, "islogin", false); }

    public static boolean isMobile(Context context) { return getBoolean(context, "isMobile", false); }

    public static void setMenuListData(Context context ,String menudata) {
        putString(context, "menuListData", menudata);
    }

    public static void setMenuUserName(Context context ,String menuUserName) {
        putString(context, "menuUserName", menuUserName);
    }

    /**
     * This setter, along with the guest, profile-complete and registered setters, has no getter in
     * this class. Their values are read back only through getBoolean with the same literal key,
     * for example getBoolean(ctx, "isGuestUser", false).
     */
    public static void setPartLocator(Context context, boolean isfrompartlocator){
        putBoolean(context, "isPartLocator", isfrompartlocator);
    }

    public static void setAuthToken(Context context, String authToken) {
        putString(context, "authToken", authToken);
    }

    public static void setLoggedIn(Context context, boolean isLoggedIn) {
        putBoolean(context, "islogin", isLoggedIn);
    }

    public static void setMobile(Context context, boolean isMobile){
        putBoolean(context, "isMobile", isMobile);
    }

    public static void setGuestUser(Context context, boolean isGuestUser) {
        putBoolean(context, "isGuestUser", isGuestUser);
    }

    public static void setProfileComplete(Context context, boolean isProfileComplete) {
        putBoolean(context, "isProfileComplete", isProfileComplete);
    }

    public static void setRegistered(Context context, boolean isRegistered) {
        putBoolean(context, "isRegistered", isRegistered);
    }

    public static void setRegisteredUser(Context context, String registeredUser) {
        putString(context, "registerdUser", registeredUser);
    }

    public static void setUserMobileNumber(Context context, String userMobileNumber) {
        putString(context, "userMobileNumber", userMobileNumber);
    }

    public static void setUserName(Context context, String userName) {
        putString(context, "userName", userName);
    }



    /**
     * SharedPreferences treats putString with a null value as removing the key, so a later
     * getString returns the caller's default.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key is absent. It throws ClassCastException if the key holds a
     * non-string value, such as one written by putBoolean.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * apply() updates the in-memory copy at once, so a getBoolean right after sees the new value
     * even before it reaches disk.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}

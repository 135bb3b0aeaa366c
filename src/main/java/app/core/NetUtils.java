/*
 * Static helpers for showing a short toast, checking whether a mobile or Wi-Fi network is
 * connected or connecting, and checking that a string is shaped like an email address.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Patterns;
import android.widget.Toast;

public class NetUtils {
    /**
     * Holds the most recently made toast; each showToast call replaces it with a new one.
     */
    static   Toast toast;
    public static void showToast(Context context, String message) {

        toast = Toast.makeText(context," ",Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }
    // Returns true if the mobile or Wi-Fi network is connected or connecting
    public static boolean isNetworkAvailable (Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network type is looked up twice. A null result, meaning the device has no such
        // network type, makes that flag false rather than throwing.
        boolean mobileNwInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        boolean wifiNwInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

        return mobileNwInfo || wifiNwInfo;
    }

    public static boolean isValidEmail(String target) {
        // Matches the whole string against Android's EMAIL_ADDRESS pattern, so the target must not
        // be null, since matcher() throws on null.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}

/*
 * Writes info-level messages to the Android log, formatted as method name followed by message, but
 * only while the static enabled flag is set.
 */
package app.core;

import android.util.Log;

public class DebugLog {
    /**
     * Private and only read in log(), so as written every call here writes nothing.
     */
    private static boolean enabled = false; // enable flag
    public static void log(String logTag, String method, String message) {

        if (enabled) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("Method: ").append(method).append(" | ");
            infoBuilder.append("Info: ").append(message);

            Log.i(logTag, infoBuilder.toString());
        }
    }
}

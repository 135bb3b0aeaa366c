/*
 * Looks up the address for a coordinate on a new thread, so the platform Geocoder's blocking call
 * stays off the caller's thread. Only the first match is used, and its address lines are joined
 * with newlines. If the geocoder throws IOException or finds nothing, the fixed fallback sentence
 * is sent instead, so the handler always gets exactly one message per call.
 */
package app.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns a location into address text on a background thread and hands it to the handler as a
 * message with what 1 and the text under "address".
 */
public class GeocoderHelper {

    public void getAddressFromLocation(final double latitude, final double longitude, final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                // Stays as the result unless a non-empty address list comes back.
                String result = "Unable to get address for this location.";
                try {
                    // The 1 caps the list at one address, so index 0 is the only candidate.
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        StringBuilder text = new StringBuilder();
                        // The bound is inclusive; for an address with no lines the index is -1,
                        // the loop never runs and the result becomes an empty string. Lines "12
                        // Main St" and "Springfield" give "12 Main St\nSpringfield".
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            if (i > 0) {
                                text.append("\n");
                            }
                            text.append(address.getAddressLine(i));
                        }
                        result = text.toString();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Obtaining the message from the handler targets it, so sendToTarget delivers it
                // on that handler's thread rather than this one.
                Message message = handler.obtainMessage(1);
                Bundle bundle = new Bundle();
                bundle.putString("address", result);
                message.setData(bundle);
                message.sendToTarget();
            }
        }.start();
    }
}

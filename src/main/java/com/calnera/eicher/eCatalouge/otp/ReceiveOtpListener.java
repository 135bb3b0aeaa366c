/*
 * Marker type with no methods; OtpReceiver stores one instance statically.
 */
package com.calnera.eicher.eCatalouge.otp;

public interface ReceiveOtpListener {
}

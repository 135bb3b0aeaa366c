/*
 * Builds SMS PDUs by hand and feeds them to SmsReceiver with each OTP screen as context. It checks
 * that the receiver is declared for SMS_RECEIVED and that only the expected sender's code reaches
 * the OTP field.
 */
package com.calnera.kunalsingh.customersupport.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.EditText;

import com.calnera.eicher.eCatalouge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    /** GSM 7-bit packing; letters, digits and space have the same codes as ASCII. */
    private static byte[] pack(String text) {
        // Seven bits per character, rounded up to whole bytes: six characters take (42 + 7) / 8 =
        // 6 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7, c = text.charAt(i);
            // The low bits of the character go into the byte where its seven bits start, shifted
            // past the bits already used there.
            packed[bit / 8] |= (byte) (c << (bit % 8));
            // Only from offset 2 on do the seven bits cross into the next byte: the second
            // character starts at offset 7, keeps one bit there and sends its upper six onward.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return packed;
    }

    /** SMS-DELIVER with no SMSC, an alphanumeric originator (TOA 0xD0), DCS 0 and a timestamp. */
    private static byte[] smsDeliver(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // Seven bits per character counted in four-bit units, rounded up: a six-character sender
        // gives (42 + 3) / 4 = 11.
        pdu.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu.write(0xD0);
        pdu.writeBytes(pack(sender));
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.writeBytes(new byte[] {0x42, 0x60, 0x51, 0x01, 0x03, 0x00, 0x00}); // 24-06-15 10:30:00
        // With 7-bit data the length counts characters, not bytes.
        pdu.write(body.length());
        pdu.writeBytes(pack(body));
        return pdu.toByteArray();
    }

    private static Intent smsReceived(String sender, String body) {
        byte[] pdu = smsDeliver(sender, body);
        // Parsing with the platform's SmsMessage first makes a packing mistake fail here instead
        // of as a silent mismatch in the receiver.
        SmsMessage check = SmsMessage.createFromPdu(pdu, SmsMessage.FORMAT_3GPP);
        assertEquals(sender, check.getDisplayOriginatingAddress());
        assertEquals(body, check.getMessageBody());
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu})
                .putExtra("format", SmsMessage.FORMAT_3GPP);
    }

    @Test
    public void onlyTheCheckedSendersSmsReachesTheOtpField() {
        boolean declared = false;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(
                new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION), 0)) {
            // Any matching receiver entry counts, so the results are ORed together.
            declared |= info.activityInfo.name.equals(SmsReceiver.class.getName());
        }
        assertTrue("SmsReceiver is registered for SMS_RECEIVED", declared);

        for (Class<? extends Activity> screenClass : Arrays.asList(ReceiveOTPScreenActivity.class,
                com.calnera.eicher.eCatalouge.otp.ReceiveOTPScreenActivity.class)) {
            Activity screen = Robolectric.buildActivity(screenClass,
                    new Intent(RuntimeEnvironment.getApplication(), screenClass)).setup().get();
            EditText otpField = screen.findViewById(R.id.edtOTP);

            new SmsReceiver().onReceive(screen, smsReceived("AXISBK", "771204"));
            // The class name is the assertion message, so a failure names the screen; the first
            // sender's code must leave the field empty.
            assertEquals(screenClass.getName(), "", otpField.getText().toString());

            new SmsReceiver().onReceive(screen, smsReceived("HMCLTD", "482913"));
            assertEquals(screenClass.getName(), "482913", otpField.getText().toString());
        }
    }
}

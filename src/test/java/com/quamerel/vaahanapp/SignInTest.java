/*
 * Signs in with a number the ApiServer knows. The test first checks the login screen's length
 * check and its no-internet dialog, then goes online so that the OTP screen opens. A wrong code
 * must be refused with a toast and no next screen. Broadcasting an SMS_RECEIVED intent that
 * carries the server's real message completes the sign-in, and the user's name and status land in
 * AppPreference. Once signed in, a new LoginActivity finishes at once. started is shared with
 * RegisterTest.
 */
package com.quamerel.vaahanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Telephony;
import android.widget.EditText;

import Common.AppPreference;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A known number signs in: a wrong code is refused, then the code from the SMS is filled in. */
public class SignInTest extends AppTest {

    @Test
    public void knownNumberSignsInWithCodeFromSms() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.edittext_mobile);
        // Nine digits are refused by the length check before any network check.
        mobile.setText("987654321");
        login.findViewById(R.id.button_login).performClick();
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());

        mobile.setText("9876543210");
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the login screen show the No Internet! dialog instead of
        // sending a request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login.findViewById(R.id.button_login).performClick();
        assertEquals("No Internet!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        login.findViewById(R.id.button_login).performClick();
        Activity otp = Robolectric.buildActivity(OTPActivity.class, started(login, OTPActivity.class)).setup().get();

        String sms = server.lastSms("9876543210");
        ((EditText) otp.findViewById(R.id.edittext_otp)).setText("9" + sms.replaceAll("[^0-9]", ""));
        otp.findViewById(R.id.button_continue).performClick();
        idleUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // peek leaves the queue as it is; a refused code must start no screen.
        assertNull(shadowOf(otp).peekNextStartedActivity());

        // The OTP screen takes the code from the broadcast SMS and continues without the code
        // being typed again.
        RuntimeEnvironment.getApplication().sendBroadcast(smsReceived(sms));
        started(otp, HomeActivity.class);
        AppPreference preference = new AppPreference(otp);
        assertEquals("Ravi Kumar", preference.getName());
        assertEquals("1", preference.getStatus());

        // Signed in, the launcher goes straight home.
        assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
    }

    @Test
    public void codeScreenWithoutNumberStillAsksTheServer() {
        // Built without extras, the screen still sends the code to the server, which refuses it.
        Activity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        ((EditText) otp.findViewById(R.id.edittext_otp)).setText("1234");
        otp.findViewById(R.id.button_continue).performClick();
        idleUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the screen to start the next one and checks which it is. */
    static Intent started(Activity activity, Class<? extends Activity> expected) {
        // peek waits without consuming the intent; get then takes it, so each started screen is
        // read once and the next call sees the following one.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** SMS_RECEIVED as the phone sends it: one SMS-DELIVER PDU (no SMSC, sender 1234, UCS-2 text). */
    private static Intent smsReceived(String text) {
        // UTF-16BE is the big-endian UCS-2 byte order that the header declares.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x08, 0x52, 0x10, 0x10, 0, 0, 0, 0};
        pdu.write(head, 0, head.length);
        // write(int) keeps only the low 8 bits, so the text must stay within one SMS: 140 bytes,
        // which is 70 UCS-2 characters.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // Telephony.Sms.Intents.getMessagesFromIntent reads an array of PDU byte arrays from
        // "pdus" and their encoding from "format".
        intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        return intent;
    }
}

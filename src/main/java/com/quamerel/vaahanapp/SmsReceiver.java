package com.quamerel.vaahanapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

/**
 * Hands the text of each incoming SMS on as the local "otp" broadcast, from which OTPActivity
 * fills in the one-time code.
 */
public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Intent in = new Intent("otp");
            in.putExtra("message", sms.getMessageBody());
            LocalBroadcastManager.getInstance(context).sendBroadcast(in);
        }
    }
}

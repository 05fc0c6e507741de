/*
 * Takes the PDUs from an incoming SMS broadcast, rebuilds each message, and appends every sender
 * address and body into local strings in arrival order. A null extras bundle is skipped, and any
 * exception raised while parsing is caught and printed.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class MySMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        readOTPFromBundle(context, bundle);
    }

    public void readOTPFromBundle(Context context, Bundle bundle) {
        {
            try {
                if (bundle != null) {
                    // "pdus" is the platform's SMS broadcast extra, where each entry is one raw
                    // PDU as a byte array. A message split into parts arrives as several PDUs. If
                    // the key is absent, pdus is null and the resulting exception is caught below.
                    Object pdus[] = (Object[]) bundle.get("pdus");
                    SmsMessage msgs[] = new SmsMessage[pdus.length];
                    String strMsgBody = "";
                    String strMsgSrc = "";
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        strMsgSrc += msgs[i].getOriginatingAddress();
                        strMsgBody += msgs[i].getMessageBody().toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}

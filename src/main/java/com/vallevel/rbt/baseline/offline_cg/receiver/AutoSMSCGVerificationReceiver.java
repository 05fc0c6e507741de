package com.vallevel.rbt.baseline.offline_cg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.TelephonyInfo;

public class AutoSMSCGVerificationReceiver extends BroadcastReceiver {

    private static SmsListener mListener;
    private static final Logger sLogger = Logger.getLogger(AutoSMSCGVerificationReceiver.class);


    SubscriptionManager manager = null;
    SubscriptionInfo info = null;

    public static void bindListener(SmsListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Get the SMS message passed in
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs = null;
        String str = "";
        String senderaddress="";
        String body="";
        int slot_iD = -1;
        int sub_iD = -1;

        if (bundle != null)
        {
            // Retrieve the SMS message received
            Object[] pdus = (Object[]) bundle.get("pdus");
            msgs = new SmsMessage[pdus.length];

            //********************************** for sim id detection **************************************

            slot_iD = bundle.getInt("slot", -1);
            sub_iD = bundle.getInt("subscription", -1);
            if (slot_iD == -1)
                slot_iD = bundle.getInt("slot_id", -1);
            if (slot_iD == -1)
                slot_iD = bundle.getInt("simId", -1);
            if (slot_iD == -1)
                slot_iD = bundle.getInt("sim_id", -1);
            if (sub_iD == -1)
                sub_iD = bundle.getInt("subscription_id", -1);

            for (int i = 0; i < msgs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                str += "SMS from " + msgs[i].getOriginatingAddress();
                str += " : ";
                str += "\n";

                senderaddress = msgs[i].getOriginatingAddress();
                body = msgs[i].getMessageBody().toString();

            }

            // Log the senders of the SMS message (message bodies are not logged)
            sLogger.e("msg rcved "+str+" "+slot_iD);

            NonNetworkCG consentGateway =  BaselineApp.getApplication().getAppConfiguration().getAppDTO().getConsentGateWayDTO().getNonNetworkCG();
            if(consentGateway != null && consentGateway.getSms_senderid_prefix() != null && senderaddress.contains(consentGateway.getSms_senderid_prefix()))
            {
                if(body.toLowerCase().startsWith(consentGateway.getSms_message_prefix().toLowerCase()))
                {

                    String simIdTrack;
                    if (Build.VERSION.SDK_INT >= 22) {
                        manager = SubscriptionManager.from(context);
                        info = manager.getActiveSubscriptionInfoForSimSlotIndex(slot_iD);

                        simIdTrack = String.valueOf(info.getSubscriptionId());

                    }
                    else
                    {
                        simIdTrack = TelephonyInfo.getDeviceID(context, slot_iD);
                    }

                    mListener.messageReceived(senderaddress, body, simIdTrack);

                }

            }

        }
    }

}

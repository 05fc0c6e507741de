package com.vallevel.rbt.baseline.baselinenotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;
import com.vallevel.rbt.baseline.utils.Logger;

/**
 * The Class NotificationHandler.
 */
public class NotificationHandler {
    private  int mNotificationId;
    private String mTitle;
    private String mBody;
    private Context mContext;
    private String mPhoneNum;
    private String mName;
    private NotificationCompat.Builder mBuilder;
    private Logger sLogger = Logger.getLogger(NotificationHandler.class);

    /**
     *
     * @param context  the context
     * @param msisdn  phone number or caller name
     * @param body  the message body
     */
    public NotificationHandler(Context context,String msisdn,String body){
        this.mContext=context;
        this.mTitle=msisdn;
        this.mPhoneNum=msisdn;
        this.mBody=body;

        // Called last because it reads mPhoneNum, mTitle and mBody. The id and both intents come
        // from the number, so a null number fails in getRequestCode.
        createNotification();
    }

    /**
     *
     * @param context  the context
     * @param msisdn  the phone number or caller name
     * @param name  the name of caller name
     * @param body the message body
     */
    public NotificationHandler(Context context,String msisdn,String name,String body){
        this.mContext=context;
        // A null name, or one of two characters or fewer, falls back to the number as the title.
        // For example, "Al" shows the number and "Ali" shows the name.
        if(name==null||name.length()<=2) {
            this.mTitle = msisdn;
        } else{
            this.mTitle=name;
        }
        this.mPhoneNum=msisdn;
        this.mBody=body;
        this.mName=name;

        createNotification();
    }

    /**
     * Sets the mBuilder
     */
    private void createNotification() {
        // The id comes from the number, so a second notification for the same number replaces the
        // first instead of stacking.
        mNotificationId=getRequestCode(mPhoneNum);
        Intent callBackIntent=new Intent(android.content.Intent.ACTION_SYNC, null, mContext, NotificationHandleService.class);
        callBackIntent.putExtra("NOTIFICATION_ID",  mNotificationId);
        callBackIntent.putExtra("spcl_caller_number", mPhoneNum);
        callBackIntent.setAction("call_from_notification");
        Intent messageIntent=new Intent(android.content.Intent.ACTION_SYNC, null, mContext, NotificationHandleService.class);
        messageIntent.putExtra("NOTIFICATION_ID",  mNotificationId);
        messageIntent.putExtra("spcl_caller_number", mPhoneNum);
        messageIntent.setAction("msg_from_notification");

        // Both intents use the number-derived id as request code. They stay separate PendingIntents only because their
        // actions differ, so the two action strings must stay distinct.
        PendingIntent piCall = PendingIntent.getService(mContext, mNotificationId, callBackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent piMessage = PendingIntent.getService(mContext, mNotificationId, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder =
                new NotificationCompat.Builder(mContext);
        mBuilder.setContentTitle(mTitle);
        mBuilder.setContentText(mBody);
        // From API 21 the status bar draws the small icon from its alpha channel only, so a
        // separate small drawable is used there.
        if(Build.VERSION.SDK_INT>=21)
        mBuilder.setSmallIcon(R.drawable.ic_launcher_small);
        else
            mBuilder.setSmallIcon(R.drawable.ic_launcher);

        mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher));
        mBuilder.addAction(R.drawable.ic_call, "CALL BACK", piCall);
        mBuilder.addAction(R.drawable.ic_message, "MESSAGE", piMessage);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setAutoCancel(true);
    }

    /**
     * Returns the request code for pending intent
     * @param msisdn  pass msisdn and it returns the last 9 digits
     * @return requstCode
     */
    private int getRequestCode(String msisdn){
        // Only the last nine characters are kept so the value always fits in an int. For example,
        // "919876543210" gives 876543210, and the largest result is 999999999. Shorter strings are
        // parsed whole. A non-digit in the parsed part or an empty string throws
        // NumberFormatException.
        int requestCode ;
        if(msisdn.length()==9){
            requestCode=Integer.parseInt(msisdn);
        }
        else if(msisdn.length()>9){
            requestCode=Integer.parseInt(msisdn.substring(msisdn.length()-9));
        }else {
            requestCode=Integer.parseInt(msisdn);
        }
        return  requestCode;
    }

    /**
     * Builds a fresh notification from mBuilder on each call and posts it under the number-derived
     * id. It then sends the analytics event.
     */
    public void showNotification(){
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        notificationManager.notify(mNotificationId /* ID of notification */, mBuilder.build());
        Configuration
                .getInstance().
                doSendGAForEvent(mContext.getString(R.string.eocn_screen_name), mContext.getString(R.string.eocn_category_name),
                        mContext.getString(R.string.eocn_action_reminder),mContext.getString(R.string.eocn_label_reminder));
    }
}

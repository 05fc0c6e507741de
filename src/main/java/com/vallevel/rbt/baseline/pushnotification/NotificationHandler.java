/*
 * Decides how to tell the user that a profile tune is affected by the phone's state (silent,
 * roaming or low battery), either with an in-app dialog or a system notification. The constructor
 * reads the currently set auto-detect tune once. showNotification then calls showText to fill the
 * title, subtitle and dialog text, picks a notification id and image URL, and chooses a path from
 * two static visibility flags. pushNotification builds a notification whose tap, Enable and Cancel
 * actions all go to NotificationHandleService, and posts it only after Glide has finished loading
 * the big picture. The fields carry state between these calls, so showText must run before
 * pushNotification.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.ProfileTunesMyRbtTab;
import com.vallevel.rbt.baseline.utils.DialogActivity;
import com.vallevel.rbt.baseline.utils.Logger;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Random;

public class NotificationHandler {

    /**
     * Extra keys read with the intent sent to DialogActivity in showNotification; they are public,
     * static and not final.
     */
    public static String NOTIFICATION_ID = "notification_id";
    public static String ACTIVE_TONE = "active_tone";
    public static String DIALOG_TEXT = "dialog_txt";
    private Context mContext;
    private Logger sLogger;
    /**
     * Stays null when no auto-detect tune is set; it is sent as NOTIFICATION_TITLE to the service
     * and as ACTIVE_TONE to the dialog.
     */
    private String activeProfileTune;
    private String mTitle;
    private String mSubTitle;
    /**
     * Set by showNotification and read inside the Glide callbacks, which run later, so it must not
     * change between the call and the image load.
     */
    private int notificationID;
    /**
     * Rebuilt in each Glide callback; hideRightIcon works on whatever instance this field holds at
     * that moment.
     */
    private Notification notification;
    private String dialogText;
    /**
     * When null, Glide loads the bundled default_img_pr_tune drawable instead of a URL.
     */
    private String mImageUrl;

    public NotificationHandler(final Context context) {
        mContext = context;
        sLogger = Logger.getLogger(mContext.getClass());
        // The tag of the set item is mapped to a display name through getTag; if no tune is set,
        // activeProfileTune keeps its null default.
        final ProfileTunesAutoDetectItemDTO item = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();
        if (item != null)
            activeProfileTune = AutoProfileTuneDataSource.getInstance(mContext).getTag(item.getTag());
    }


    /**
     * The caller passes the notificationID field as notificationId, so the enable, result and
     * cancel intents all carry the same id.
     */
    private void pushNotification(final Constants.NotifyRcverPhoneState rcverPhoneState, final int notificationId) {
        // Content intent for tapping the notification body; it carries the same action and extras
        // as the Enable button, so a tap acts like Enable.
        Intent resultIntent = new Intent(Intent.ACTION_SYNC, null,
                mContext, NotificationHandleService.class);
        resultIntent.putExtra("NOTIFICATION_ID", notificationId);
        resultIntent.putExtra("NOTIFICATION_TITLE", activeProfileTune);
        resultIntent.putExtra("NOTIFICATION_TITLE_GA", mTitle);
        resultIntent.setAction("enable_from_notification");

        Intent enableIntent = new Intent(Intent.ACTION_SYNC, null,
                mContext, NotificationHandleService.class);
        enableIntent.putExtra("NOTIFICATION_ID", notificationId);
        enableIntent.putExtra("NOTIFICATION_TITLE", activeProfileTune);
        enableIntent.putExtra("NOTIFICATION_TITLE_GA", mTitle);
        enableIntent.setAction("enable_from_notification");

        // PendingIntents that differ only in extras count as the same one. The enable and result
        // intents share action and component, so request codes derived from the notification id
        // keep them apart from each other and from other notifications, and FLAG_UPDATE_CURRENT
        // refreshes the extras when the same id is posted again.
        int enableRequestCode = notificationId * 3;
        // Each id owns a block of three codes: id 5 gives 15, 16 and 17, and id 6 gives 18, 19 and
        // 20, so blocks never overlap for non-negative ids.
        int cancelRequestCode = notificationId * 3 + 1;
        int resultRequestCode = notificationId * 3 + 2;
        final PendingIntent enablePIntent = PendingIntent.getService(mContext, enableRequestCode, enableIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The cancel intent uses the action "cancel" and carries no NOTIFICATION_TITLE extra, only
        // the id and the title for the tracking extra.
        Intent cancelIntent = new Intent(mContext, NotificationHandleService.class);
        cancelIntent.putExtra("NOTIFICATION_ID", notificationID);
        cancelIntent.putExtra("NOTIFICATION_TITLE_GA", mTitle);
        cancelIntent.setAction("cancel");
        final PendingIntent cancelPIntent = PendingIntent.getService(mContext, cancelRequestCode, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final PendingIntent resultPendingIntent =
                PendingIntent.getService(mContext, resultRequestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(HomeActivity.class);

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_launcher_small);
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        // The large icon is decoded from resources on the calling thread each time a notification
        // is built.
        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher));
        builder.setContentTitle((CharSequence) mTitle);
        builder.setContentText(mSubTitle);
        builder.setContentIntent(resultPendingIntent);
        builder.addAction(R.drawable.ic_enable, "Enable",
                enablePIntent);
        builder.addAction(R.drawable.ic_disable, "Cancel",
                cancelPIntent);
        // A null big picture acts as a placeholder; the Glide callbacks replace this style with
        // the loaded or default bitmap.
        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture((Bitmap) null));
        builder.setAutoCancel(true);
        builder.setColor(Color.BLACK);
        // Built before the image arrives and never posted here; only the rebuilt instances in the
        // callbacks reach NotificationManager.
        notification = builder.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getIdentifier searches the framework "android" package for the right_icon view id
            // and returns 0 when that id doesn't exist on the device.
            int rightIconId = mContext.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
            // check is id exists
            if (rightIconId != 0) {
                //make visibility to invisible
                if (notification.contentView != null)
                    notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
                if (notification.headsUpContentView != null)
                    notification.headsUpContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                if (notification.bigContentView != null)
                    notification.bigContentView.setViewVisibility(rightIconId, View.INVISIBLE);
            }
        } else {
            int rightIconId = mContext.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
            // check is id exists
            if (rightIconId != 0) {
                if (notification.contentView != null)
                    notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
            }
        }
        // The same default drawable serves as fallback model and as error image, so a failed URL
        // load still leads to a posted notification.
        Glide.with(mContext).load(mImageUrl != null ? mImageUrl : R.drawable.default_img_pr_tune).asBitmap().dontAnimate().
                listener(new RequestListener<Serializable, Bitmap>() {
                    @Override
                    public boolean onException(final Exception e, final Serializable model, final Target<Bitmap> target, final boolean isFirstResource) {
                        sLogger.e("exception");
                        // Returning false tells Glide the event was not handled here, so it still
                        // goes on to the SimpleTarget callbacks below.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap resource, final Serializable model, final Target<Bitmap> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
                        sLogger.e("ready");
                        return false;
                    }
                }).error(R.drawable.default_img_pr_tune).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                Log.e("Glide load", "error");
                final NotificationCompat.BigPictureStyle bigPictureSyntax = new NotificationCompat.BigPictureStyle()
                        .bigPicture(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_img_pr_tune));
                builder.setStyle(bigPictureSyntax);
                notification = builder.build();
                hideRightIcon();
                NotificationManager mNotifyMgr =
                        (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // notify with an id that is already showing replaces that notification instead of
                // adding a second one.
                mNotifyMgr.notify(notificationID, notification);
            }

            @Override
            public void onResourceReady(final Bitmap resource, final GlideAnimation<? super Bitmap> glideAnimation) {
                Log.e("Glide load", "image loaded to noti");
                final NotificationCompat.BigPictureStyle bigPictureSyntax = new NotificationCompat.BigPictureStyle()
                        .bigPicture(resource);
                builder.setStyle(bigPictureSyntax);
                notification = builder.build();
                // builder.build() creates fresh RemoteViews, so the right icon has to be hidden
                // again after every rebuild.
                hideRightIcon();
                NotificationManager mNotifyMgr =
                        (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.notify(notificationID, notification);
            }
        });

    }

    /**
     * The dialog string is a MessageFormat pattern whose {0} placeholder receives the state's
     * title.
     */
    private void showText(final Constants.NotifyRcverPhoneState rcverPhoneState) {
        dialogText = mContext.getString(R.string.profile_tune_notification_dialog_text);
        // A state other than these three leaves mTitle and mSubTitle as they were and dialogText
        // unformatted.
        switch (rcverPhoneState) {
            case SILENT:
                mTitle = mContext.getString(R.string.silent_title);
                mSubTitle = mContext.getString(R.string.silent_content);
                dialogText = MessageFormat.format(dialogText, mTitle);
                break;
            case ROAMING:
                mTitle = mContext.getString(R.string.roaming_title);
                mSubTitle = mContext.getString(R.string.roaming_content);
                dialogText = MessageFormat.format(dialogText, mTitle);
                break;
            case LOW_BATTERY:
                mTitle = mContext.getString(R.string.lowbattery_title);
                mSubTitle = mContext.getString(R.string.lowbattery_content);
                dialogText = MessageFormat.format(dialogText, mTitle);
                break;
        }
    }

    /**
     * Same hiding as in pushNotification. Before Lollipop only contentView is touched; from
     * Lollipop on, the heads-up and big views are hidden as well.
     */
    private void hideRightIcon() {
        int rightIconId = mContext.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
        if (rightIconId == 0)
            return;
        if (notification.contentView != null)
            notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (notification.headsUpContentView != null)
                notification.headsUpContentView.setViewVisibility(rightIconId, View.INVISIBLE);
            if (notification.bigContentView != null)
                notification.bigContentView.setViewVisibility(rightIconId, View.INVISIBLE);
        }
    }


    public void showNotification(final Constants.NotifyRcverPhoneState profileTunesInActive) {
        showText(profileTunesInActive);
        // The random id lies between 0 and 99 and stays in use only for states other than the
        // three below; those get a fixed id from getValue, so posting the same state again
        // replaces its earlier notification.
        notificationID = new Random().nextInt(100);

        if (profileTunesInActive == Constants.NotifyRcverPhoneState.SILENT) {
            notificationID = profileTunesInActive.getValue();
            mImageUrl = AutoProfileTuneDataSource.getInstance(mContext).getImgUrl(Constants.PROFILE_TUNES.SILENT);
        }

        if (profileTunesInActive == Constants.NotifyRcverPhoneState.LOW_BATTERY) {
            notificationID = profileTunesInActive.getValue();
            mImageUrl = AutoProfileTuneDataSource.getInstance(mContext).getImgUrl(Constants.PROFILE_TUNES.LOW_BATTERY);
        }

        if (profileTunesInActive == Constants.NotifyRcverPhoneState.ROAMING) {
            notificationID = profileTunesInActive.getValue();
            mImageUrl = AutoProfileTuneDataSource.getInstance(mContext).getImgUrl(Constants.PROFILE_TUNES.ROAMING);
        }

        // When the app is in front but the tab is not, a dialog is shown. When the app is in the
        // background, a notification is pushed. When both the app and the tab are visible, nothing
        // is shown.
        if (!ProfileTunesMyRbtTab.ProfileTunemyRbtisVisible && BaseActivity.isVisible) {
            sLogger.e("visible  " + BaseActivity.isVisible);
            sLogger.e("class name " + mContext.getClass().getSimpleName());

            Intent dialogIntent = new Intent(mContext, DialogActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra(ACTIVE_TONE, activeProfileTune);
            dialogIntent.putExtra(NOTIFICATION_ID, notificationID);
            dialogIntent.putExtra(DIALOG_TEXT, dialogText);
            mContext.startActivity(dialogIntent);

        } else if (!BaseActivity.isVisible) {
            // The field is passed as the id, so every PendingIntent and the final notify call use
            // the same value.
            pushNotification(profileTunesInActive, notificationID);
            sLogger.e("not visible  " + BaseActivity.isVisible);
        }

    }

}

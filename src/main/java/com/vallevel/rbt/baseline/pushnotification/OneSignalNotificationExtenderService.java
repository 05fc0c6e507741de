/*
 * Intercepts incoming OneSignal pushes and, when the additional data carries a non-empty Extra
 * JSON string, draws the notification itself instead of letting OneSignal do it.
 * onNotificationProcessing makes that choice. showNotificationOnesignal then parses Extra into
 * OneSignalNotificationDTO, and configureNotification copies its text and downloads images into
 * instance fields. A NotificationCompat.Extender reads those fields when displayNotification
 * builds the notification, and makeNotificationButtonIntent gives each Play or Set button its tap
 * target. Because the fields are shared, configureNotification must finish before
 * displayNotification runs.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationPayload;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileChartRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.pushnotification.models.OneSignalNotificationDTO;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class OneSignalNotificationExtenderService extends NotificationExtenderService {
    /**
     * Raised when a ProfileTuneSingleActivity button intent is built while BaseActivity.isVisible
     * is set, and cleared whenever any button intent is built while it is not.
     */
    public static boolean isProfileChartForeground = false;
    /**
     * Per-notification state written by configureNotification and showNotificationOnesignal and
     * read later inside the extender, so each new payload overwrites what the previous one left.
     */
    String contentId;
    PendingIntent notificationIntent;
    Class activityClass;
    Bitmap bigPictureBitmap, iconBitmap;
    String bigImageUrl, iconUrl;
    String notificationTitle, notificationMessage;

    Bitmap button1IconBitmap, button2IconBitmap;
    String button1IconUrl, button2IconUrl;
    String button1Text, button2Text;

    /**
     * Key under additionalData whose string value is the JSON parsed into
     * OneSignalNotificationDTO; whether it is present decides who draws the notification.
     */
    public static final String JsonKey_EXTRA = "Extra";
    public static final String JsonKey_Title = "title";
    public static final String JsonKey_Message = "Message";
    public static final String JsonKey_Content_Type = "content_type";
    public static final String JsonKey_Content_Id = "content_id";
    public static final String JsonKey_Action = "action";
    public static final String JsonKey_Big_Image_Url = "big_image";

    /**
     * Returns false only when data holds a non-empty string under Extra, the case this service
     * renders itself. A null data object or a missing key, for which optString gives an empty
     * string, yields true and leaves the push to OneSignal.
     */
    public static boolean isOneSignalNotification(JSONObject data) {
        boolean status = true;
        if (data != null) {
            String jsonNotNULL = data.optString(JsonKey_EXTRA);
            if (jsonNotNULL != null && !jsonNotNULL.isEmpty()) {
                status = false;
                Log.e("Extra_Data_Json : ", jsonNotNULL);
                }
            }
        return status;
    }

    /**
     * Builds the tap target for one action button. With the app visible it opens activityClass
     * directly, putting contentID under ChartID or TrackId depending on the class. Otherwise it
     * opens SplashActivity and packs the same values plus the target class name into a from_push
     * bundle. A null or empty contentID sends either path to HomeActivity with no deep-link
     * extras.
     */
    private PendingIntent makeNotificationButtonIntent(Context applicationContext,
            Class activityClass, String contentID, String actionType, String title, String deepLinkAction, String deepLinkContentType, String buttonText) {

        Intent intent = null;
        if (BaseActivity.isVisible) {
            if (contentID == null || contentID.isEmpty()) {
                intent = new Intent(applicationContext, HomeActivity.class);
            } else {
                intent = new Intent(applicationContext, activityClass);

                if (activityClass.equals(ChartViewActivity.class)) {
                    intent.putExtra("ChartID", contentID);
                } else if (activityClass.equals(MusicSingleActivity.class)) {
                    intent.putExtra("TrackId", contentID);
                } else if (activityClass.equals(ProfileTuneSingleActivity.class)) {

                    // For profile tunes the chart request starts here, while the notification is
                    // being built, not when the button is tapped. The image width is half the
                    // screen, e.g. 540 on a 1080-pixel-wide screen, and contentID serves as the
                    // group name.
                    isProfileChartForeground = true;
                    int width = (Utils.getScreenWidth(BaselineApp.getApplication())) / 2;
                    GetManualProfileChartRequest.newRequest().offset(0).max(Configuration.max).imageWidth(width).fromNotification(true).groupName(contentID).build(Utils.mContext).execute();
                }
                intent.putExtra("isFromBanner",true);
                intent.putExtra("DeepLinkAction",deepLinkAction);
                intent.putExtra("NotificationTitle",title);
                intent.putExtra("DeepLinkContentType",deepLinkContentType);
                intent.putExtra("ButtonText",buttonText);
                // NEW_TASK is required for an activity started from a PendingIntent outside any
                // activity; CLEAR_TOP closes activities above an existing instance of the target.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            }
        } else {
            isProfileChartForeground = false;
            if (contentID == null || contentID.isEmpty()) {
                intent = new Intent(applicationContext, HomeActivity.class);
            } else {
                intent = new Intent(applicationContext, SplashActivity.class);

                Bundle args = new Bundle();
                if (activityClass.equals(ChartViewActivity.class)) {
                    args.putString("ChartID", contentID);
                    args.putString("classname", ChartViewActivity.class.getName());
                } else if (activityClass.equals(MusicSingleActivity.class)) {
                    args.putString("TrackId", contentID);
                    args.putString("classname", MusicSingleActivity.class.getName());
                } else if (activityClass.equals(ProfileTuneSingleActivity.class)) {
                    args.putString("profileChartId", contentID);
                    args.putString("classname", ProfileTuneSingleActivity.class.getName());
                } else {
                    // A class other than the three known ones still reaches the splash but names
                    // HomeActivity as the destination.
                    args.putString("classname", HomeActivity.class.getName());
                }
                args.putString("NotificationTitle",title);
                args.putString("DeepLinkAction",deepLinkAction);
                args.putString("DeepLinkContentType",deepLinkContentType);
                args.putString("ButtonText",buttonText);
                args.putBoolean("isFromBanner",true);
                // Everything for the deferred route travels inside this single from_push extra,
                // whereas the visible path puts the same values straight on the intent.
                intent.putExtra("from_push", args);
            }
        }
        intent.putExtra("push_received",true);
        // The action string separates Play from Set; since intent matching includes the action,
        // the two buttons' PendingIntents stay distinct even if their request codes coincide.
        if (actionType != null && actionType.equalsIgnoreCase("Play")) {
            intent.setAction("Play");
        } else if (actionType != null && actionType.equalsIgnoreCase("Set")) {
            intent.setAction("Set");
        }
        // The request code is the current time cast to int, so it wraps but varies between calls;
        // FLAG_UPDATE_CURRENT replaces the extras of any matching PendingIntent the system still
        // holds.
        return PendingIntent.getActivity(applicationContext,
                (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Copies text, content ID and image URL from the parsed payload into the shared fields, then
     * fetches bitmaps. If either the DTO title or its description is empty, both are replaced by
     * title and msg, so a payload with only a title still shows the top-level title and body
     * together.
     */
    public void configureNotification(OneSignalNotificationDTO t, String title, String msg) {
        notificationTitle = t.getTitle();
        notificationMessage = t.getDescription();
        contentId = t.getContentId();
        bigImageUrl = t.getBigImage();
        button1Text  = t.getButton1Text();
        button2Text =  t.getButton2Text();

        if (t.getAction() != null && !t.getAction().isEmpty()) {
        }
        if (notificationTitle == null || notificationTitle.isEmpty()
                || notificationMessage == null || notificationMessage.isEmpty()) {
            notificationTitle = title;
            notificationMessage = msg;
        }

        //grab the notification image
        bigPictureBitmap = null;
        if (bigImageUrl != null && !bigImageUrl.isEmpty()) {
            try {
                // Glide's get() blocks until the download finishes, so this must not run on the
                // main thread. The bitmap is reset to null beforehand, so an interrupted or failed
                // load, which only prints the trace, drops the big-picture style instead of
                // reusing an earlier picture.
                bigPictureBitmap = Glide.with(BaselineApp.getApplication())
                        .load(bigImageUrl).asBitmap()
                        .into(-1, -1).get();
            } catch (final InterruptedException e) {
                e.printStackTrace();
            } catch (final ExecutionException e) {
                e.printStackTrace();
            }
        }

        // The icon and button-icon loads follow the same blocking pattern, each only when its URL
        // field is non-empty.
        if (iconUrl != null && !iconUrl.isEmpty()) {
            try {
                iconBitmap = Glide.with(BaselineApp.getApplication())
                        .load(iconUrl).asBitmap()
                        .into(-1, -1).get();
            } catch (final InterruptedException e) {
                e.printStackTrace();
            } catch (final ExecutionException e) {
                e.printStackTrace();
            }
        }

        if (button1IconUrl != null && !button1IconUrl.isEmpty()) {
            try {
                button1IconBitmap = Glide.with(BaselineApp.getApplication())
                        .load(button1IconUrl).asBitmap()
                        .into(-1, -1).get();
            } catch (final InterruptedException e) {
                e.printStackTrace();
            } catch (final ExecutionException e) {
                e.printStackTrace();
            }
        }

        if (button2IconUrl != null && !button2IconUrl.isEmpty()) {
            try {
                button2IconBitmap = Glide.with(BaselineApp.getApplication())
                        .load(button2IconUrl).asBitmap()
                        .into(-1, -1).get();
            } catch (final InterruptedException e) {
                e.printStackTrace();
            } catch (final ExecutionException e) {
                e.printStackTrace();
            }
        }

        // Empty labels fall back to string resources on the button text fields.
        if (button1Text == null || button1Text.isEmpty()) {
            button1Text = getResources().getString(R.string.notification_first_button_text);
        }

        if (button2Text == null || button2Text.isEmpty()) {
            button2Text = getResources().getString(R.string.notification_second_button_text);
        }
    }

    /**
     * Returning true tells OneSignal this service has shown the push itself; false lets OneSignal
     * display its default notification.
     */
    @Override protected boolean onNotificationProcessing(final OSNotificationPayload notification) {
        Log.e("OneSignalNotification", "Extender Service : - onNotificationProcessing called");

        boolean isOSNotification = isOneSignalNotification(notification.additionalData);
        if (!isOSNotification) {
            // As for a GCM message: the splash routes a tap's "from_push" bundle only while set.
            Configuration.PUSH_BOOLEAN = true;
            showNotificationOnesignal(notification);
            //Override notification
            return true;
        }
        //Let OneSignal handle notification
        return false;
    }

    /**
     * Maps the Extra string onto OneSignalNotificationDTO with Gson; fields absent from the JSON
     * keep their defaults.
     */
    public OneSignalNotificationDTO parse(String jsonResponse) {
        Gson gson = new Gson();
        OneSignalNotificationDTO nso = gson.fromJson(jsonResponse, OneSignalNotificationDTO.class);
        return nso;
    }

    String dashboardTitle;
    String dashboardMessage;
    /**
     * Builds and posts the custom notification. The top-level title and body are stored first, so
     * they stand unless configureNotification overwrites them from Extra. From
     * onNotificationProcessing this runs only once Extra is known to be non-empty, so
     * notificationDTO is set when its getters are read.
     */
    public void showNotificationOnesignal(final OSNotificationPayload osNotificationPayload) {
            String topLevelTitle = osNotificationPayload.title;
            String topLevelBody = osNotificationPayload.message;
            notificationTitle = topLevelTitle;
            notificationMessage = topLevelBody;
            JSONObject data = osNotificationPayload.additionalData;
            OneSignalNotificationDTO notificationDTO = null;
            if (data != null) {
                String extra = data.optString(JsonKey_EXTRA);
                if (extra != null && !extra.isEmpty()) {
                    notificationDTO = parse(extra);
                    configureNotification(notificationDTO, topLevelTitle, topLevelBody);

                }
            }
        // Copied into final locals so the extender, which runs later inside displayNotification,
        // can capture them.
        final String button1_text_fromJSON = notificationDTO.getButton1Text();
        final String button2_text_fromJSON = notificationDTO.getButton2Text();
        notificationDTO.getButton1Action();
        notificationDTO.getButton2Action();
        final String deepLinkAction = notificationDTO.getAction();
        final String deepLinkContentType = notificationDTO.getContentType();


            NotificationExtenderService.OverrideSettings overrideSettings = new NotificationExtenderService.OverrideSettings();
            // Runs while the notification is built. Besides the captured locals, it reads
            // contentId, the title, the message and the bitmaps from the fields as they are at
            // that moment.
            overrideSettings.extender = new NotificationCompat.Extender() {
                @Override
                public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                    PendingIntent action1Intent;
                    PendingIntent action2Intent;
                    action1Intent = null;
                    action2Intent = null;

                    // The content type, compared case-insensitively with each ContentItemType's
                    // string form, picks the screen for both buttons. For example, a chart payload
                    // with content ID 42, tapped while the app is visible, gives the first button
                    // a ChartViewActivity intent with ChartID 42 and action Play.
                    if (ContentItemType.CHART.toString().equalsIgnoreCase(deepLinkContentType)) {
                        action1Intent = makeNotificationButtonIntent(BaselineApp.getApplication(), ChartViewActivity.class, contentId, "Play", notificationTitle,deepLinkAction,deepLinkContentType,button1_text_fromJSON);
                        action2Intent = makeNotificationButtonIntent(BaselineApp.getApplication(), ChartViewActivity.class, contentId, "Set", notificationTitle,deepLinkAction,deepLinkContentType,button2_text_fromJSON);

                    } else if (ContentItemType.RINGBACK_TONE.toString().equalsIgnoreCase(deepLinkContentType)) {
                        action1Intent = makeNotificationButtonIntent(BaselineApp.getApplication(), MusicSingleActivity.class, contentId, "Play", notificationTitle,deepLinkAction,deepLinkContentType,button1_text_fromJSON);
                        action2Intent = makeNotificationButtonIntent(BaselineApp.getApplication(), MusicSingleActivity.class, contentId, "Set", notificationTitle,deepLinkAction,deepLinkContentType,button2_text_fromJSON);

                    } else if (ContentItemType.PROFILE_TUNE_CHART.toString().equalsIgnoreCase(deepLinkContentType)) {
                        action1Intent = makeNotificationButtonIntent(BaselineApp.getApplication(), ProfileTuneSingleActivity.class, contentId, "Play", notificationTitle,deepLinkAction,deepLinkContentType,button1_text_fromJSON);
                        action2Intent = makeNotificationButtonIntent(BaselineApp.getApplication(), ProfileTuneSingleActivity.class, contentId, "Set", notificationTitle,deepLinkAction,deepLinkContentType,button2_text_fromJSON);
                    }

                    builder.setTicker(notificationTitle);
                    builder.setContentTitle((CharSequence) notificationTitle);
                    builder.setContentText(notificationMessage);

                    // Applied only when the image downloaded; the message doubles as the summary
                    // line shown in the expanded view.
                    if (bigPictureBitmap != null) {
                        Log.e("big image url :-- ", " " + bigImageUrl);
                        builder.setStyle(new NotificationCompat.BigPictureStyle()
                                        .bigPicture(bigPictureBitmap)
                                        .setSummaryText(notificationMessage)
                        );
                    }

                    builder.setSmallIcon(R.drawable.ic_launcher_small);
                    // Without a downloaded icon the launcher icon serves as the large icon.
                    if (iconBitmap != null) {
                        builder.setLargeIcon(iconBitmap);
                    }else{
                        builder.setLargeIcon((BitmapFactory.decodeResource(BaselineApp.getApplication().getResources(),
                                R.drawable.ic_launcher)));
                    }

                    // A button appears only when the payload itself names it; the first always
                    // carries the Play action and the second the Set action.
                    if (button1_text_fromJSON != null && !button1_text_fromJSON.isEmpty()) {
                        builder.addAction(R.drawable.ic_not_play, button1_text_fromJSON , action1Intent);
                    }

                    if (button2_text_fromJSON != null && !button2_text_fromJSON.isEmpty()) {
                        builder.addAction(R.drawable.ic_not_setrbt, button2_text_fromJSON, action2Intent);
                    }

                    return builder;
                }
            };

           // displayNotification invokes the extender above and posts the result.
           OSNotificationDisplayedResult osNotificationDisplayedResult = displayNotification(overrideSettings);
        Log.e("Override Notification: ", osNotificationDisplayedResult.androidNotificationId +"  "+ osNotificationDisplayedResult.toString());
    }
}

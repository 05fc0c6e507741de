/*
 * Holds the fields of a push notification payload, mapped from JSON keys by Gson, together with
 * the constant keys and values the app uses for notification extras and for OneSignal user tags.
 * Its static helpers read user state from the local settings store or from a subscription event
 * and send matching tags through OneSignal.sendTag, so users can be grouped by registration state,
 * subscription details, user type and language. The helpers keep no state of their own and can be
 * called in any order.
 */
package com.vallevel.rbt.baseline.pushnotification.models;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.onesignal.OneSignal;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.Utils;

public class OneSignalNotificationDTO {
    /**
     * Keys for notification and deep link data; they are plain constants and none of the methods
     * in this class read them.
     */
    public static final String NotificationTitle = "NotificationTitle";
    public static final String ButtonText = "ButtonText";
    public static final String DeepLinkContentType = "DeepLinkContentType";
    public static final String ONE_SIGNAL_PUSH = "onesignal_notification";
    public static final String ONE_SIGNAL_PUSH_TAB_POS = "tab_position";
    public static final String PUSH_RECEIVED = "push_received";
    /**
     * Tag key and its three possible values sent by setOneSignalTag; each call sends exactly one
     * of them.
     */
    public static final String RegistrationTAGKey = "Registration";
    public static final String RegistrationTAGValue_Subscribed_USER = "SubscribedUser";
    public static final String RegistrationTAGValue_Registered_USER = "RegisteredUser";
    public static final String RegistrationTAGValue_NEW_USER = "NewUser";
    /**
     * Values for the user_type tag, chosen by setOneSignalUserTypeTag from the IS_USER_SUBSCRIBED
     * setting.
     */
    public static final String UserTypeTAGValue_Registered = "registered";
    public static final String UserTypeTAGValue_UnRegistered= "unregistered";
    public static final String UserTypeTAGKey = "user_type";
    /**
     * Sent under user_status only when a subscription event carries an empty list.
     */
    public static final String UserStatusTAGValueNewUser = "new_user";
    public static final String UserStatusTAGKey = "user_status";
    /**
     * Tag keys filled from the first subscription record in setOneSignalSubscriptionTags.
     */
    public static final String CircleTAGKey  = "circle";
    public static final String SubscriberTypeTAGKey = "subscriber_type";
    public static final String ClassOfServiceTAGKey = "class_of_service";
    public static final String DeepLinkActionn = "DeepLinkAction";
    public static final String ContentLanguageTAGKey = "content_language";
    public static final String CurrentRBTLanguage = "current_rbt_language";

    /**
     * Deep link actions whose string form is the lowercase wire value, so GO_TO_MYTUNE.toString()
     * gives "go_to_mytune"; Enum.valueOf still expects the constant name, not this string.
     */
    public enum DeepLinkAction{
        GO_TO_CONTENT("go_to_content"),GO_TO_MYTUNE("go_to_mytune"),GO_TO_MUSIC("go_to_music"),
        GO_TO_PROFILE("go_to_profile"),GO_TO_NAMETUNE("go_to_nametune");
        String actionString;
        private DeepLinkAction(String action) {
            this.actionString =action;
        }
        public String getActionString(){
            return this.actionString;
        }

        @Override
        public String toString() {
            return this.actionString;
        }
    }

    /**
     * Each SerializedName gives the JSON key Gson maps to the field, so a payload key button1_text
     * fills button1Text; a key missing from the JSON leaves its field null.
     */
    @SerializedName("icon")
    String icon;

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    @SerializedName("action")
    String action;

    @SerializedName("button1_icon")
    String button1Icon;

    @SerializedName("button1_text")
    String button1Text;

    @SerializedName("button1_action")
    String button1Action;

    @SerializedName("button2_icon")
    String button2Icon;

    @SerializedName("button2_text")
    String button2Text;

    @SerializedName("button2_action")
    String button2Action;

    @SerializedName("big_image")
    String bigImage;

    @SerializedName("content_id")
    String contentId;

    @SerializedName("content_type")
    String contentType;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAction() {
        return action;
    }

    public String getButton1Icon() {
        return button1Icon;
    }

    public String getButton1Text() {
        return button1Text;
    }

    public String getButton1Action() {
        return button1Action;
    }

    public String getButton2Icon() {
        return button2Icon;
    }

    public String getButton2Text() {
        return button2Text;
    }

    public String getButton2Action() {
        return button2Action;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setButton1Icon(String button1Icon) {
        this.button1Icon = button1Icon;
    }

    public void setButton1Text(String button1Text) {
        this.button1Text = button1Text;
    }

    public void setButton1Action(String button1Action) {
        this.button1Action = button1Action;
    }

    public void setButton2Icon(String button2Icon) {
        this.button2Icon = button2Icon;
    }

    public void setButton2Text(String button2Text) {
        this.button2Text = button2Text;
    }

    public void setButton2Action(String button2Action) {
        this.button2Action = button2Action;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public static void setOneSignalTag(Context _context){
        // The code calls getValue and equalsIgnoreCase on the lookup results directly, so the
        // IS_USER_SUBSCRIBED setting must exist with a non-null value; "TRUE" in any case sets
        // isRegisteredUser.
        boolean isRegisteredUser=UserSettingsDataSource.getInstance(_context).getUserSettings("IS_USER_SUBSCRIBED").getValue().equalsIgnoreCase("TRUE");

        String RBTStatus=UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("RBT_STATUS").getValue();
        // A user counts as subscribed when RBT_STATUS matches ACTIVE or ACTIVATIONPENDING,
        // ignoring case.
        boolean IsSubscribedUser = (RBTStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || RBTStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString()));

        // Subscription is checked first, so a user with an active RBT_STATUS is tagged
        // SubscribedUser even when IS_USER_SUBSCRIBED is also TRUE; RegisteredUser needs that
        // setting TRUE with any other status, and NewUser covers the rest.
        if (IsSubscribedUser){
            OneSignal.sendTag(RegistrationTAGKey,RegistrationTAGValue_Subscribed_USER);
        }
        else if (isRegisteredUser){
            OneSignal.sendTag(RegistrationTAGKey,RegistrationTAGValue_Registered_USER);
        }
        else{
            OneSignal.sendTag(RegistrationTAGKey,RegistrationTAGValue_NEW_USER);
        }

    }

    public static void setOneSignalSubscriptionTags(Context _context, ListOfUserSubscriptionEvent eventObj){
        Log.e("OneSignal:--","setOneSignalSubscriptionTags Called");
        // A null list sends no tags at all, an empty list marks the user as new_user, and a
        // non-empty list uses only its first Subscription.
        if (eventObj.getList()!=null){
            if (eventObj.getList().size()>0){
                Subscription userSubscriptionDTO=eventObj.getDto(0);
                String userStatus=userSubscriptionDTO.getStatus();
                String circle=userSubscriptionDTO.getCircle();
                String subscriberType=userSubscriptionDTO.getSubscriber_type();
                String classOfService=userSubscriptionDTO.getClass_of_service();
                // Each of the four tags is sent only when its value is non-null and non-empty; for
                // a missing value no call is made, so whatever that tag held on OneSignal before
                // stays as it was.
                if(userStatus!=null && !userStatus.isEmpty())
                    OneSignal.sendTag(UserStatusTAGKey,userStatus);
                if (circle!=null && !circle.isEmpty())
                    OneSignal.sendTag(CircleTAGKey,circle);
                if (subscriberType!=null && !subscriberType.isEmpty())
                    OneSignal.sendTag(SubscriberTypeTAGKey,subscriberType);
                if (classOfService!=null && !classOfService.isEmpty())
                    OneSignal.sendTag(ClassOfServiceTAGKey,classOfService);
            }else{
                OneSignal.sendTag(UserStatusTAGKey,UserStatusTAGValueNewUser);
            }
        }
    }

    public static void setOneSignalCurrentRBTLangugeTag(Context _context,String currentRBTLanguage){
        Log.e("OneSignal:--","setOneSignalCurrentRBTLangugeTag Called");
        // The language value is sent as given, with none of the null or empty checks used for the
        // subscription tags; the context argument is not used.
        OneSignal.sendTag(OneSignalNotificationDTO.CurrentRBTLanguage,currentRBTLanguage);
    }

    public static void setOneSignalContentLanguageTag(Context _context,String ContentLanguageCode){
        Log.e("OneSignal:--","setOneSignalContentLanguageTag Called");
        OneSignal.sendTag(OneSignalNotificationDTO.ContentLanguageTAGKey,ContentLanguageCode);
    }

    public static void setOneSignalUserTypeTag(Context _context){
        Log.e("OneSignal:--","setOneSignalUserTypeTag Called");
        // Same IS_USER_SUBSCRIBED test as setOneSignalTag, but RBT_STATUS plays no part here: TRUE
        // gives registered and any other value gives unregistered.
        boolean isRegisteredUser=UserSettingsDataSource.getInstance(_context).getUserSettings("IS_USER_SUBSCRIBED").getValue().equalsIgnoreCase("TRUE");
        if (isRegisteredUser){
            OneSignal.sendTag(UserTypeTAGKey,UserTypeTAGValue_Registered);
        }
        else{
            OneSignal.sendTag(UserTypeTAGKey,UserTypeTAGValue_UnRegistered);
        }
    }


}

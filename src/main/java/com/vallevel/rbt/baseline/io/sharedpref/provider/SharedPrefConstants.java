/*
 * Holds the string keys for shared-preference values: two flags for showing profile-tune
 * tutorials, plus a notification player id and its state.
 */
package com.vallevel.rbt.baseline.io.sharedpref.provider;

/**
 * Keys used in shared preferences
 */
public class SharedPrefConstants {

    public static final String SHOW_TUTORIAL_AUTO_DETECT_PROFILE_TNE = "show_tut_auto_profieltune";
    public static final String SHOW_TUTORIAL_MANUAL_PROFILE_TNE = "show_tut_manual_profieltune";

    public static final String OneSignal_Player_ID = "onesignal_player_id";
    public static final String OneSignal_Notification_State = "onesignal_notification_state";

}

package com.vallevel.rbt.baseline.ecn;

/**
 * These are shared preference key names. Renaming one loses the value already stored under it.
 */
public class ECNSharedPrefConstants {

	public static String ECN_TRACKS_CHART_ID = "ecn_chart_id";
	public static String USER_RBT_TUNES_LIST = "user_rbt_tunes";
	public static String ECN_LAST_TRACK_SHOWN_INDEX = "ecn_last_track_shown_index";
	public static String ECN_TRACK_LIST = "ecn_track_list";
	public static String ECN_TRACK_REFRESH_TIME = "ecn_track_refresh_time";
	public static String ECN_DISPLAY_INTERVAL_DAYS = "ecn_display_interval_days";
	public static String ECN_CALL_SEQUENCE = "ecn_call_sequence";
	public static String SPL_CALLER = "special_caller";
	public static String SPL_CALLER_LIST = "special_caller_list";
	/**
	 * CALL_STATE and INCOMING_NUMBER are written by CallDetectReceiver.onReceive and read back by
	 * its phone state listener.
	 */
	public static String CALL_STATE = "call_state";
	public static String INCOMING_NUMBER="incoming_number";
	
}

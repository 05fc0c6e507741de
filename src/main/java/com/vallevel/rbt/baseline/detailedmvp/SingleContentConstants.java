package com.vallevel.rbt.baseline.detailedmvp;

/**
 * Shared string keys and integer codes. Code that looks up a key matches its string value, so
 * editing a value changes it at every place the constant is used.
 */
public class SingleContentConstants {

	public static final String DELETE = "DELETE";

	public static final String NAME_TUNES_LIST = "name_tunes_list";

	public static final String IS_FROM_PROFILE = "isFromProfileTune";

	public static final String IS_FROM_BANNER = "isFromBanner";
	
	public static final String PROFILE_GROUP_ID = "profile_group_id";
	
	public static final String PROFILE_IMG_PATH = "profile_img_path";	

	public static final String TRACK_ID = "TrackId";

	public static final String TRACK_DETAILS = "trackDetails";

	public static final String ALL_PROFILE_TUNES = "allprofiletunes";
	
	// for the EOCN Interface

	// for eocn-rbt-call which use it to decided which interface to load
	public static final String RBT_TYPE = "rbt_type";

	// normal eocn call
	public static final String FROM_EOCN = "from_eocn";

	// from my rbt screen
	public static final String FROM_MYRBT = "from_my_rbt";

	public static final String CONSENT_INTERFACE = "rurl_interface"; // rurl_interface
																		// used
																		// for online

	public static final String CONTACT_LIST = "Contact list"; // contact list

	public static final String EOCN_NUMBER = "income_caller";

	public static final String VALUE_TOBE_PASS_EOCN = "value_pass";

	public static final String CONSENT_OFFLINE_INTERFACE = "rurl_offline_interface";

	/**
	 * Codes 0, 1 and 2 must stay distinct; a duplicate would make two results indistinguishable.
	 */
	public static final int RESULT_CONSENT_ACTIVITY = 0;

	public static final int RESULT_PICK_CONTACT = 1;

	public static final int RESULT_OFFLINE_CONSENT_ACTIVITY = 2;

}

/*
 * Helpers for profile tunes: ringback tones tied to a phone state (silent, low battery, roaming)
 * or set manually, optionally for chosen callers. Durations move between milliseconds,
 * day/hour/minute triples and "P{d}DT{h}H{m}M0S" strings. totalDMH and the convert*2Days helpers
 * build the server form, which getAutoProfilePlayRule places in a PlayRule that
 * generateRequestObject or the default-rule request then sends. Instance state links the calls:
 * getDuration records the play-rule type that getType later hands to requests, and URL builders
 * reuse the cached token or fetch one through getToken. Alarms for auto-detected tunes are keyed
 * by the numeric song id, so start and cancel must use the same id.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSplCallerBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SetDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SplCallerBatchRequest;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.receivers.AutoDetectAlarmReceiver;
import com.vallevel.rbt.baseline.pushnotification.receivers.LowBatteryReceiver;
import com.vallevel.rbt.baseline.pushnotification.receivers.RoamingReceiver;
import com.vallevel.rbt.baseline.pushnotification.receivers.SilentProfileReceiver;
import com.vallevel.rbt.baseline.ui.actions.PricingAPI_Request;
import com.vallevel.rbt.baseline.utils.ApiGenerator;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * utilities
 */


public class ProfileTuneUtilities {
    private static final Logger sLogger = Logger.getLogger(ProfileTuneUtilities.class);
    /**
     * Intent extra key that carries the song id to AutoDetectAlarmReceiver; set in
     * startAlarmReceiver.
     */
    public static String PROFILE_TUNE_ID = "profile_tune_id";
    /**
     * Intent extra key that carries the selection-model flag passed to startAlarmReceiver.
     */
    public static String PROFILE_SELECTION_MODEL = "profile_selection_model";
    /**
     * Dialog last created by showProgressSearch; dismissProgressSearch acts only on this
     * reference, so each new show call replaces it.
     */
    ProgressDialog mProgressSearch = null;
    /**
     * Read from the MainApp SelectionModel setting at construction; true only when the value
     * equals "TRUE" ignoring case.
     */
    boolean selectionModelEnabled;
    /**
     * Set by setComponent from a receiver class, such as one returned by getClass.
     */
    private ComponentName component;
    /**
     * Recorded by getClass; stays null until then.
     */
    private Integer position;
    private Context mContext;
    private String SongId;
    private ProgressDialog mProgress;
    private AlarmManager alarmManager;
    private String mDuration;
    /**
     * Keeps the song id and duration for later readers. The configuration is read through the
     * application-wide Utils.mContext cast to BaselineApp, not through the passed context.
     */
    public ProfileTuneUtilities(Context context, String SongID, String duration) {
        this.mContext = context;
        this.SongId = SongID;
        this.mDuration = duration;
        selectionModelEnabled = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE");
    }

    /**
     * Only setReferenceId and getReferenceId touch this value.
     */
    private String mReferenceId;
    private Integer myRbtProfilePosition;
    /**
     * Play-rule type handed to the delete, special-caller and default-rule requests; null until
     * getDuration or setType runs.
     */
    private Constants.Play_Rule_Type type;



    /**
     * Separate from SongId, which the three-argument constructor sets; only setSongId and
     * getSongId use this field.
     */
    private String songId;

    /**
     * SongId and mDuration stay null with this constructor.
     */
    public ProfileTuneUtilities(Context context) {
        this.mContext = context;
        selectionModelEnabled = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE");
    }

    /**
     * Splits hours into days and leftover hours, but returns them reversed as "minutes:hours:days"
     * with minutes 0, the layout totalDMH expects. Example: 27 gives days 1 and hours 3, so
     * "0:3:1" is returned while "1:3:0" is only logged. Zero or negative input returns "0:0:0".
     */
    public static String convertHours2Days(long totalHours) {
        String time = "0:0:0";
        String timeReverse = "0:0:0";
        if (totalHours > 0) {

            long Days = (totalHours / 24);
            long Hours = totalHours % 24;
            time = Days + ":" + Hours + ":" + 0;
            timeReverse = "0" + ":" + Hours + ":" + Days;

        }
        sLogger.v("time:" + totalHours + " format::" + time);
        return timeReverse;
    }

    /**
     * Returns "minutes:hours:days" for a minute count, matching convertHours2Days so that totalDMH
     * can add the parts by index. Example: 90 gives Days 0 in the first test, so the first branch
     * yields "30:1:0". 1500 gives Days 1 and takes the second branch, with hours 25 % 24 = 1 and
     * minutes 0, giving "0:1:1". Zero or negative input returns "0:0:0".
     */
    public static String convertMinutes2Days(long totalMinutes) {
        String timeReverse = "0:0:0";

        String time = "0:0:0";
        if (totalMinutes > 0) {

            long Days = (totalMinutes / 24 / 60) % 24;
            if (Days == 0) {
                Days = (totalMinutes / 24 / 60 / 24);
                long Hours = (totalMinutes / 60) % 24;
                long Minutes = totalMinutes % 60;
                time = Days + ":" + Hours + ":" + Minutes;
                timeReverse = Minutes + ":" + Hours + ":" + Days;
            } else {
                Days = (totalMinutes / 24 / 60);
                long Hours = (totalMinutes / 60) % 24;
                long Minutes = totalMinutes % 60;
                time = Days + ":" + Hours + ":" + Minutes;
                timeReverse = Minutes + ":" + Hours + ":" + Days;
            }

        }
        sLogger.v("time:" + totalMinutes + " format::" + time);
        return timeReverse;
    }

    /**
     * Builds one DELETE item for a batch call that removes a caller-specific play rule by its id;
     * the request id lets the batch match replies to items. The token comes from the app-wide
     * cache, or getToken fetches and caches one synchronously when none is held.
     */
    private BatchItemRequestDTO deleteBatchRequest(ContactDetailsDTO contactdetailsDto, int requestId) {

        String myrbtPlayRuleUri = Uri.parse(ApiGenerator.getHostUrlForBatchBody()).buildUpon()
                .appendPath(Configuration.SERVER_NAME_STORE)
                .appendPath(Configuration.getVersion())
                .appendPath("ringback")
                .appendPath("subs")
                .appendPath("playrules")
                .appendPath(contactdetailsDto.getPlayRuleId())
                .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                .appendQueryParameter("cred.token", BaselineApp.getToken() == null ? getToken().getToken() : BaselineApp.getToken().getToken()).build().toString();
        BatchItemRequestDTO batchItemRequestDTO = new BatchItemRequestDTO();
        batchItemRequestDTO.id = requestId;
        batchItemRequestDTO.method = "DELETE";
        batchItemRequestDTO.url = myrbtPlayRuleUri;

        return batchItemRequestDTO;
    }

    /**
     * Turns off every manual profile tune except songId, but only among manual tunes that have no
     * special callers, and only when more than one such tune remains. The
     * RemoveManualProfileTuneFromMyRbt setting decides whether each one is marked inactive or
     * deleted from the table. In both cases it is dropped from the in-memory user tone list.
     * Example: manual [10, 20, 30], special [20], songId 30: [10, 30] remains, size 2 > 1, so only
     * 10 is handled.
     */
    public static void deleteManualProfileTuneAllCaller(String songId) {
        String useDeleteApi  = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.RemoveManualProfileTuneFromMyRbt.toString());
        boolean deleteApi = useDeleteApi.equalsIgnoreCase("TRUE");
        List<String> al_special = new ArrayList<String>();
        al_special = ContactProfileTuneDataSource.getInstance(Utils.mContext).getAllSongIds();

        List<String> al_manual = new ArrayList<String>();
        al_manual = ManualProfileTuneDataSource.getInstance(Utils.mContext).getAllSongIds();
        // Leaves only manual ids with no caller-specific entry; this modifies the list the data
        // source returned.
        al_manual.removeAll(al_special);
        sLogger.e(" subtraction " + al_manual.size());
        if (al_manual.size() > 1 && al_special.size() >= 0) {
            for (int i = 0; i < al_manual.size(); i++) {
                if (!al_manual.get(i).equalsIgnoreCase(songId)){
                if (!deleteApi){
                ManualProfileTuneDataSource.getInstance(Utils.mContext).updateStatus(al_manual.get(i), false);}
                else {
                    ManualProfileTuneDataSource.getInstance(Utils.mContext).deleteManualProfile(al_manual.get(i));}
                // Song ids are parsed as long here, so a non-numeric id throws
                // NumberFormatException.
                BaselineApp.getApplication().getUserRbtToneListDTO().removeUserRBTToneFromList(Long.parseLong(al_manual.get(i)));
            }
            }
        }
    }

    /**
     * Wraps a PlayRule as a POST batch item to the play-rules collection. The rule is serialized
     * with Gson as the body, and a single Content-Type: application/json header is attached,
     * encoded as a list of name/value maps. requestId must be unique within one batch; callers
     * number items from 1.
     */
    private BatchItemRequestDTO generateRequestObject(PlayRule myRBTPlayRuleDTO, int requestId) {

        UserSettingsDataSource userSettingsDS = new UserSettingsDataSource(Utils.mContext);

        String uriMyRbtPlayRules = Uri.parse(ApiGenerator.getHostUrlForBatchBody()).buildUpon()
                .appendPath(Configuration.SERVER_NAME_STORE)
                .appendPath(Configuration.getVersion())
                .appendPath("ringback")
                .appendPath("subs")
                .appendPath("playrules")
                .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                .appendQueryParameter("cred.token", BaselineApp.getToken() == null ? getToken().getToken() : BaselineApp.getToken().getToken()).build().toString();
        sLogger.e("uri  : " + uriMyRbtPlayRules);
        BatchItemRequestDTO batchItemRequestDTO = new BatchItemRequestDTO();

        List<Map<String, String>> headers = new ArrayList<Map<String, String>>();
        Map<String, String> item = new HashMap<String, String>();
        item.put("name", "Content-Type");
        item.put("value", "application/json");
        headers.add(item);
        batchItemRequestDTO.id = requestId;
        batchItemRequestDTO.url = uriMyRbtPlayRules;
        batchItemRequestDTO.method = "POST";
        batchItemRequestDTO.body = new Gson().toJson(myRBTPlayRuleDTO);
        batchItemRequestDTO.headers = headers;
        return batchItemRequestDTO;


    }

    /**
     * Assembles the play rule sent for a profile tune. It holds a PLAYRANGE schedule from the
     * configured schedule type and id, with the server duration string (for example "P0DT3H0M0S")
     * as play duration. It also holds a SONG asset whose id is SongId parsed as int, the
     * RINGBACK_PROFILE subtype and the given calling party, with reverse off. A SongId that is not
     * an int throws NumberFormatException.
     */
    private PlayRule getAutoProfilePlayRule(String SongId, CallingParty callingParty, String duration) {

        Schedule scheduleDTO = new Schedule(Schedule.ScheduleType.PLAYRANGE, Configuration.scheduleType);
        scheduleDTO.setId(Configuration.scheduleID);
        scheduleDTO.setPlayDuration(duration);
        Asset assetDTO = new Asset(Asset.AssetType.SONG);
        assetDTO.setId(new Integer(SongId).intValue());
        ProfileSubType profileSubTypeDTO = new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE);
        List<CallingParty.CallingPartyType> listTypes = new ArrayList<CallingParty.CallingPartyType>();
        listTypes.add(callingParty.getType());
        PlayRule myRBTPlayRuleDTO = new PlayRule(Configuration.playRuleId + "", scheduleDTO);
        myRBTPlayRuleDTO.setCallingparty(callingParty);
        myRBTPlayRuleDTO.setSchedule(scheduleDTO);
        myRBTPlayRuleDTO.setAsset(assetDTO);
        myRBTPlayRuleDTO.setSubtype(profileSubTypeDTO);
        myRBTPlayRuleDTO.setReverse(false);
        return myRBTPlayRuleDTO;

    }
    /**
     * Formats a {days, hours, minutes} array as the server duration string; for example, {1, 2,
     * 30} gives "P1DT2H30M0S". The array needs at least three entries.
     */
    public static String getProfileTuneDurationFormat(long[] lArray) {
        String duration = "P" + lArray[0] + "DT" + lArray[1] + "H" + lArray[2] + "M" + "0S";
        return duration;
    }
    /**
     * Converts a {days, hours, minutes} array to milliseconds through toMilliSeconds.
     */
    public static long getProfileTuneDurationInms(long[] lArray) {
        long profileDuration = toMilliSeconds(lArray[0], lArray[1], lArray[2]);
        sLogger.v("profileDuration:::" + profileDuration);
        return profileDuration;
    }
    /**
     * Builds a duration label from localized unit strings, listing only non-zero parts. Combined
     * forms always use the plural unit labels; a singular label appears only when one unit stands
     * alone with a value of 1. Example: (1, 2, 0) gives days plus the plural day label, a space,
     * then hours plus the plural hour label; (0, 1, 0) gives "1" plus the singular hour label. All
     * zeros return an empty string.
     */
    public static String getToasterDuration(long days, long hours, long mins) {

        String timeDurationString = "";
        Context context = BaselineApp.getApplication();
        String strMinutes = context.getResources().getString(R.string.profile_tunes_edit_text_hint_minutes);
        String strMinute = context.getResources().getString(R.string.profile_tunes_edit_text_hint_minute);
        String strHours = context.getResources().getString(R.string.profile_tunes_edit_text_hint_hours);
        String strHour = context.getResources().getString(R.string.profile_tunes_edit_text_hint_hour);
        String strDays = context.getResources().getString(R.string.profile_tunes_edit_text_hint_days);
        String strDay = context.getResources().getString(R.string.profile_tunes_edit_text_hint_day);

        if (days > 0 && hours > 0 && mins > 0) {
            timeDurationString = days + strDays + " " + hours + strHours + " " + mins + strMinutes;
        } else if (days > 0 && hours > 0) {
            timeDurationString = days + strDays + " " + hours + strHours;
        } else if (days > 0 && mins > 0) {
            timeDurationString = days + strDays + " " + mins + strMinutes;
        } else if (hours > 0 && mins > 0) {
            timeDurationString = hours + strHours + " " + mins + strMinutes;
        } else if (hours > 0) {
            if (hours == 1)
                timeDurationString = hours + strHour;
            else
                timeDurationString = hours + strHours;
        } else if (mins > 0) {
            if (mins == 1)
                timeDurationString = mins + strMinute;
            else
                timeDurationString = mins + strMinutes;
        } else if (days > 0) {
            if (days == 1)
                timeDurationString = days + strDay;
            else
                timeDurationString = days + strDays;

        }
        return timeDurationString;
    }

    /**
     * Fetches a fresh authentication token synchronously for the stored MSISDN and storefront. It
     * then caches the token in BaselineApp so later URL builders reuse it instead of fetching
     * again.
     */
    private AuthenticationToken getToken() {

        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(mContext);
        String msisdn = userSettingsDataSource.getUserSettings("MSISDN").getValue();
        AuthenticationToken token = AuthenticationTokenRequestSync.newRequest()
                .msisdn(msisdn)
                .storeId(Integer.toString(Configuration.getStorefrontID()))
                .build(Utils.mContext)
                .executeSync();
        BaselineApp.setToken(token);
        return token;
    }


    /**
     * Like getToasterDuration, but combined forms use short letters, so (1, 2, 0) gives "1D 2H". A
     * single unit uses its localized label, with no space before the singular label and a space
     * before the plural one; (0, 3, 0) gives "3 " plus the plural hour label. All zeros return an
     * empty string.
     */
    public static String getUserReadableDurationFormat(long days, long hours, long mins) {

        String timeDurationString = "";
        Context context = BaselineApp.getApplication();
        String strMinutes = context.getResources().getString(R.string.profile_tunes_edit_text_hint_minutes);
        String strMinute = context.getResources().getString(R.string.profile_tunes_edit_text_hint_minute);
        String strHours = context.getResources().getString(R.string.profile_tunes_edit_text_hint_hours);
        String strHour = context.getResources().getString(R.string.profile_tunes_edit_text_hint_hour);
        String strDays = context.getResources().getString(R.string.profile_tunes_edit_text_hint_days);
        String strDay = context.getResources().getString(R.string.profile_tunes_edit_text_hint_day);

        if (days > 0 && hours > 0 && mins > 0) {
            timeDurationString = days + "D" + " " + hours + "H" + " " + mins + "M";
        } else if (days > 0 && hours > 0) {
            timeDurationString = days + "D" + " " + hours + "H";
        } else if (days > 0 && mins > 0) {
            timeDurationString = days + "D" + " " + mins + "M";
        } else if (hours > 0 && mins > 0) {
            timeDurationString = hours + "H" + " " + mins + "M";
        } else if (hours > 0) {
            if (hours == 1)
                timeDurationString = hours + strHour;
            else
                timeDurationString = hours + " " + strHours;
        } else if (mins > 0) {
            if (mins == 1)
                timeDurationString = mins + strMinute;
            else
                timeDurationString = mins + " " + strMinutes;
        } else if (days > 0) {
            if (days == 1)
                timeDurationString = days + strDay;
            else
                timeDurationString = days + " " + strDays;

        }
        return timeDurationString;
    }
    /**
     * Parses each string to long; a non-numeric or empty entry throws NumberFormatException. Used
     * on the colon-split output of the convert helpers.
     */
    public static long[] stringToLong(String[] arr) {
        long[] longArray = new long[arr.length];

        for (int i = 0; i < arr.length; i++) {
            longArray[i] = Long.parseLong(arr[i]);
        }
        return longArray;
    }

    /**
     * Breaks milliseconds into whole days, hours and minutes, drops leftover seconds, and formats
     * them for display. Example: 90061000 ms is 90061 s, 1501 min, 25 h and 1 day, so the parts
     * are 1, 25 % 24 = 1 and 1501 % 60 = 1, giving "1D 1H 1M".
     */
    public static String toDaysHoursAndMinutes(long milliseconds) {

        long second = (milliseconds / 1000);

        long minute = second / 60;
        long hour = minute / 60;
        long day = hour / 24;

        return getUserReadableDurationFormat(day, hour % 24, minute % 60);


    }
    /**
     * Example: (1, 2, 30) gives 86400000 + 7200000 + 1800000 = 95400000 ms.
     */
    public static long toMilliSeconds(long days, long hours, long minutes) {

        return TimeUnit.DAYS.toMillis(days) +
                TimeUnit.HOURS.toMillis(hours) +
                TimeUnit.MINUTES.toMillis(minutes);
    }
    /**
     * Same split as toDaysHoursAndMinutes, but returned as "days:hours:minutes"; 90061000 ms gives
     * "1:1:1".
     */
    public static String toNoOfDaysHoursAndMinutes(long milliseconds) {

        long second = (milliseconds / 1000);

        long minute = second / 60;
        long hour = minute / 60;
        long day = hour / 24;

        return day + ":" + hour % 24 + ":" + minute % 60;

    }
    /**
     * Finds the server reference id of the play rule to remove. For auto tunes it comes from
     * whichever auto tune is currently set, not from a lookup by songId; for manual tunes it is
     * looked up by song id. Any other type leaves the id null. The request is marked as not a
     * caller-specific delete.
     */
    public void DeleteApiRule(String songId, Constants.Play_Rule_Type type) {

        String refrenceId = null;
        if (type == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            ProfileTunesAutoDetectItemDTO autoTuneDTO = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();
            if (autoTuneDTO != null) {
                refrenceId = autoTuneDTO.getRef_id();
            }
        } else if (type == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL)
            refrenceId = ManualProfileTuneDataSource.getInstance(mContext).getReferenceId(songId);

        DeleteDefaultPlayRuleRequest.newRequest().playruleId(refrenceId)
                .isCallerDeleteReq(false)
                .songId(songId)
                .type(type)
                .build(mContext)
                .execute();
    }

    /**
     * Sends one batch that deletes each contact's caller-specific play rule, numbering items from
     * 1. Numbers and names go in parallel lists in contact order, so they line up with the items.
     * The play-rule type comes from getType, which is null unless getDuration or setType ran
     * first.
     */
    public void DeleteSpecialCallerApi(List<ContactDetailsDTO> contacts, String songID) {
        BatchRequestListDTO listDto = new BatchRequestListDTO();
        int requestId = 0;
        List<String> al_specialCaller = new ArrayList<String>();
        List<String> al_specialCallerName = new ArrayList<String>();
        for (ContactDetailsDTO contact : contacts) {
            requestId++;
            listDto.batchItems.add(deleteBatchRequest(contact, requestId));
            al_specialCallerName.add(contact.getUsename());
            al_specialCaller.add(contact.getCallerNumber());
        }
        DeleteSplCallerBatchRequest.newRequest().requestBody(listDto, al_specialCaller, al_specialCallerName, songID).playRuleType(getType()).build(mContext).execute();

    }

    /**
     * Creates a caller-specific play rule for every caller stored against the item's song and
     * sends them all in one batch. The item's duration is stored in milliseconds and converted
     * once, so every caller gets the same server duration. Each caller number is parsed as long to
     * form the calling-party id, so a number with non-digits throws.
     */
    public void SetSpecialCallersApi(ProfileTunesMyRbtItemDTO contactDetailsDTOList) {

        BatchRequestListDTO listDto = new BatchRequestListDTO();
        List<ContactDetailsDTO> ContactsList = ContactProfileTuneDataSource.getInstance(mContext).getAllCallerDetails(contactDetailsDTOList.getSongId());
        List<String> al_specialCaller = new ArrayList<String>();
        List<String> al_specialCallerName = new ArrayList<String>();
        // For example, a stored "10800000" becomes "P0DT3H0M0S".
        String durtion = toDaysHoursAndMinutesServerFormat(Long.parseLong(contactDetailsDTOList.getDuration()));
        sLogger.e("Duration " + durtion);
        String msisdn = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("MSISDN").getValue();
        int reqestId = 1;
        for (int i = 0; i < ContactsList.size(); i++) {
            CallingParty callingParty =
                    new CallingParty(Long.parseLong(ContactsList.get(i).getCallerNumber()),
                            ContactsList.get(i).getUsename(), ContactsList.get(i).getCallerNumber(), null);
            callingParty.setType(CallingParty.CallingPartyType.CALLER);
            BatchItemRequestDTO batchItemRequestDTO = generateRequestObject(getAutoProfilePlayRule(contactDetailsDTOList.getSongId(), callingParty, durtion), reqestId);
            listDto.batchItems.add(batchItemRequestDTO);
            al_specialCaller.add(ContactsList.get(i).getCallerNumber());
            al_specialCallerName.add(ContactsList.get(i).getUsename());
            reqestId++;
        }
        SplCallerBatchRequest.newRequest().requestBody(listDto, CallingParty.CallingPartyType.CALLER, al_specialCaller, al_specialCallerName).playRuleType(getType()).build(mContext).execute();

    }

    /**
     * Cancels the alarm that startAlarmReceiver set for this song. The PendingIntent matches
     * because it uses the same receiver class and the song id as request code. Intent extras are
     * ignored when matching, so they need not be repeated.
     */
    public void cancelAlarmReceiver(String songId) {

        alarmManager = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
        Intent intent = new Intent(mContext, AutoDetectAlarmReceiver.class);
        int id = Integer.parseInt(songId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * When the PricingRequestAPI setting is on, requests pricing for the song with the stored user
     * id; otherwise it loads the baseline pricing details.
     */
    public void checkAndInitSongPricingDetails(String currentSongID) {

        if (checkIsPricingDetailsEnabled()) {
            UserSettingsDataSource userSettingsDS = UserSettingsDataSource.getInstance(mContext);
            String userId = userSettingsDS.getUserSettings("USER_ID").getValue();
            makePricingAPI_Request(userId, currentSongID);
        } else {
            PricingAPI_Request pricingAPI_request = new PricingAPI_Request(false, mContext);
            pricingAPI_request.getBaselinePricingDetails();
        }
    }

    /**
     * A user counts as new unless the stored RBT_STATUS is ACTIVE or ACTIVATIONPENDING, compared
     * ignoring case.
     */
    public boolean checkIfUserIsNew() {

        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(mContext);
        String rbtStatus = userSettingsDataSource.getUserSettings("RBT_STATUS").getValue();
        boolean isUserNew = !(rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString()));
        return isUserNew;
    }

    public boolean checkIfUserIsReg() {

        UserSettingsDataSource userSettingsDS = UserSettingsDataSource.getInstance(mContext);

        return userSettingsDS.checkIfSubscribed(mContext);
    }

    /**
     * True only when the RingBackTone PricingRequestAPI value is exactly "true". Unlike the
     * SelectionModel check, this match is case-sensitive, so "TRUE" gives false.
     */
    public boolean checkIsPricingDetailsEnabled() {

        HashMap<String, String> ringBackToneConf = (HashMap<String, String>) ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString());
        String showPriceInt = ringBackToneConf.get(AppConfigConstants.RingBackTone.PricingRequestAPI.toString());
        if (showPriceInt.contentEquals("true")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Same selection as deleteManualProfileTuneAllCaller, but it only ever marks the other tunes
     * inactive. It also compares song ids case-sensitively and leaves the in-memory tone list
     * untouched.
     */
    public void disableManualProfileTuneAllCaller(String songId) {

        List<String> al_special = new ArrayList<String>();
        al_special = ContactProfileTuneDataSource.getInstance(mContext).getAllSongIds();

        List<String> al_manual = new ArrayList<String>();
        al_manual = ManualProfileTuneDataSource.getInstance(mContext).getAllSongIds();
        al_manual.removeAll(al_special);
        sLogger.e(" subtraction " + al_manual.size());
        if (al_manual.size() > 1 && al_special.size() >= 0) {
            for (int i = 0; i < al_manual.size(); i++) {
                if (!al_manual.get(i).equals(songId))
                    ManualProfileTuneDataSource.getInstance(mContext).updateStatus(al_manual.get(i), false);

            }
        }
    }


    /**
     * Does nothing when no dialog was created or the last one is already hidden.
     */
    public void dismissProgressSearch() {
        if (mProgressSearch != null && mProgressSearch.isShowing()) {
            mProgressSearch.dismiss();
        }

    }

    /**
     * Records position and maps an auto-detect tag to the broadcast receiver that handles that
     * phone state; any other tag, such as MANUAL, returns null.
     */
    public Class<?> getClass(Constants.PROFILE_TUNES tag, int position) {

        setPosition(position);
        Class<?> cls = null;
        switch (tag) {
            case SILENT: {
                cls = SilentProfileReceiver.class;
                break;
            }
            case LOW_BATTERY: {
                cls = LowBatteryReceiver.class;
                break;
            }
            case ROAMING: {
                cls = RoamingReceiver.class;
                break;
            }

            default: {
                break;
            }
        }

        return cls;
    }

    public ComponentName getComponent() {
        return component;
    }

    /**
     * Returns the server duration string for a song. As a side effect, it records in type whether
     * the song is an auto or a manual tune, and getType supplies that to later requests. Auto
     * tunes use fixed durations: SILENT one day ("P1DT0H0M0S"), LOW_BATTERY three hours, ROAMING
     * three days. Songs with no auto tag are treated as manual and use their stored millisecond
     * duration, converted by toDaysHoursAndMinutesServerFormat.
     */
    public String getDuration(String SongId) {
        Constants.PROFILE_TUNES tag = AutoProfileTuneDataSource.getInstance(mContext).getAutoProfileTuneTag(SongId);
        String duration = null;
        if (tag == null) {
            tag = Constants.PROFILE_TUNES.MANUAL;
            setType(Constants.Play_Rule_Type.PROFILE_RBT_MANUAL);
        } else
            setType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO);

        switch (tag) {
            case SILENT: {
                duration = totalDMH(1, 0, 0);
                break;

            }
            case LOW_BATTERY: {
                duration = totalDMH(0, 3, 0);
                break;
            }
            case ROAMING: {
                duration = totalDMH(3, 0, 0);
                break;
            }
            case MANUAL: {
                // Fetched only for the size log; the duration below comes from a separate lookup.
                List<?> al_manualTune = ManualProfileTuneDataSource.getInstance(mContext).getAllManualProfileTunes();
                sLogger.e("size " + al_manualTune.size());
                duration = toDaysHoursAndMinutesServerFormat(ManualProfileTuneDataSource.getInstance(mContext).getManualProfileTuneDuration(SongId));
                break;
            }
            // Any tag other than the four handled cases leaves the result null.
            default: {
                break;
            }
        }
        return duration;
    }

    /**
     * Looks the song up in the in-memory user tone list; when several entries match, the last one
     * with profile details wins. The stored manual duration is used only when a match's duration
     * is null. With no match, the result stays an empty string rather than the fallback.
     */
    public String getDurationBySongId(String songId) {

        String Duration = "";
        List<UserRBTToneDTO> list = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getUserRBTToneList();
        for (UserRBTToneDTO rbt_item : list) {

            if (Long.toString(rbt_item.getSongId()).contentEquals(songId)) {
                ProfileTunesMyRbtItemDTO profileTuneItem = rbt_item.getProfileTunesMyRbtItemDTO();
                if (profileTuneItem != null)
                    Duration = profileTuneItem.getDuration();
            }
        }

        if (Duration == null)
            Duration = String.valueOf(ManualProfileTuneDataSource.getInstance(mContext).getManualProfileTuneDuration(songId));

        return Duration;
    }

    /**
     * Same lookup as getDurationBySongId, but it reads the millisecond duration field.
     */
    public String getDurationInMilliSecondsBySongId(String songId) {

        String Duration = "";
        List<UserRBTToneDTO> list = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getUserRBTToneList();
        for (UserRBTToneDTO rbt_item : list) {
            if (Long.toString(rbt_item.getSongId()).contentEquals(songId)) {
                ProfileTunesMyRbtItemDTO profileTuneItem = rbt_item.getProfileTunesMyRbtItemDTO();
                if (profileTuneItem != null)
                    Duration = profileTuneItem.getDurationInMilliSecs();
            }
        }

        if (Duration == null)
            Duration = String.valueOf(ManualProfileTuneDataSource.getInstance(mContext).getManualProfileTuneDuration(songId));
        return Duration;
    }

    public Integer getMyRbtProfilePosition() {
        return myRbtProfilePosition;
    }

    public Integer getPosition() {
        return position;
    }

    public String getReferenceId() {
        return mReferenceId;
    }

    public String getSongId() {
        return songId;
    }

    /**
     * Maps a phone-state code to the localized tag text that keys auto profile tunes, then returns
     * the song id stored for that tag. An unknown code passes a null tag to the data source.
     */
    public String getSongfromDB(int PhoneTunes) {


        String tag = null;
        if (PhoneTunes == Constants.NotifyRcverPhoneState.SILENT.getValue()) {
            tag = mContext.getString(R.string.silent);
        } else if (PhoneTunes == Constants.NotifyRcverPhoneState.LOW_BATTERY.getValue()) {
            tag = mContext.getString(R.string.low_battery);
        } else if (PhoneTunes == Constants.NotifyRcverPhoneState.ROAMING.getValue()) {
            tag = mContext.getString(R.string.roaming);
        }

        return AutoProfileTuneDataSource.getInstance(mContext).getSongId(tag);
    }

    /**
     * Returns the localized tag text for an auto-detect state, the same strings getSongfromDB uses
     * as keys; other tags return null.
     */
    public String getTag(Constants.PROFILE_TUNES tag) {
        setPosition(position);

        String stringTag = null;
        switch (tag) {
            case SILENT: {

                stringTag = mContext.getString(R.string.silent);
                break;
            }
            case LOW_BATTERY: {
                stringTag = mContext.getString(R.string.low_battery);
                break;
            }
            case ROAMING: {
                stringTag = mContext.getString(R.string.roaming);
                break;
            }

            default: {
                break;
            }
        }
        return stringTag;
    }

    /**
     * Maps a phone-state code to its tag; unknown codes return null.
     */
    public Constants.PROFILE_TUNES getTagToNotification(int PhoneTunes) {
        Constants.PROFILE_TUNES tag = null;
        if (PhoneTunes == Constants.NotifyRcverPhoneState.SILENT.getValue()) {
            tag = Constants.PROFILE_TUNES.SILENT;
        } else if (PhoneTunes == Constants.NotifyRcverPhoneState.LOW_BATTERY.getValue()) {
            tag = Constants.PROFILE_TUNES.LOW_BATTERY;
        } else if (PhoneTunes == Constants.NotifyRcverPhoneState.ROAMING.getValue()) {
            tag = Constants.PROFILE_TUNES.ROAMING;
        }

        return tag;
    }

    public Constants.Play_Rule_Type getType() {
        return type;
    }

    /**
     * Requests pricing for a song. When the user is marked subscribed locally but no user id was
     * given, it first fetches user info by MSISDN. If that fails, it shows a can't-reach-server
     * toast and sends nothing; otherwise it re-reads USER_ID and continues. In every other case
     * the given id is sent as is, even if empty.
     */
    public void makePricingAPI_Request(String userIDReceived, String currentSongID) {
        UserSettingsDataSource userSettingsDS = UserSettingsDataSource.getInstance(mContext);
        boolean isUserSub_Local = userSettingsDS.isUserSubscribed("IS_USER_SUBSCRIBED");
        if (isUserSub_Local && userIDReceived.isEmpty()) {
            UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(mContext);
            String msisdn = userSettingsDataSource.getUserSettings("MSISDN").getValue();
            // The result decides whether USER_ID can be re-read and the pricing request sent.
            boolean isUserInfoped = userSettingsDS.getUserInfoRequest(msisdn, mContext);
            if (!isUserInfoped) {
                UiUtilities.showToast(mContext, mContext.getString(R.string.cant_reach_server), true);
            } else {
                userIDReceived = userSettingsDS.getUserSettings("USER_ID").getValue();
                PricingAPI_Request pricingAPI_request = new PricingAPI_Request(true, mContext);
                pricingAPI_request.getPricingInfo(currentSongID, userIDReceived);
            }

        } else {
            //continue with the API request:
            PricingAPI_Request pricingAPI_request = new PricingAPI_Request(true, mContext);
            pricingAPI_request.getPricingInfo(currentSongID, userIDReceived);
        }
    }

    /**
     * Same flow as the other overload, except that USER_ID is read from settings here and the
     * isOnMyrbt and isUserReg flags are passed to the pricing request.
     */
    public void makePricingAPI_Request(String currentSongID, boolean isOnMyrbt, boolean isUserReg) {
        String userIDReceived;
        UserSettingsDataSource userSettingsDS = UserSettingsDataSource.getInstance(mContext);
        boolean isUserSub_Local = userSettingsDS.isUserSubscribed("IS_USER_SUBSCRIBED");
        userIDReceived = userSettingsDS.getUserSettings("USER_ID").getValue();
        if (isUserSub_Local && userIDReceived.isEmpty()) {
            UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(mContext);
            String msisdn = userSettingsDataSource.getUserSettings("MSISDN").getValue();
            boolean isUserInfoped = userSettingsDS.getUserInfoRequest(msisdn, mContext);
            if (!isUserInfoped) {
                UiUtilities.showToast(mContext, mContext.getResources().getString(R.string.cant_reach_server), false);
            } else {
                userIDReceived = userSettingsDS.getUserSettings("USER_ID").getValue();
                PricingAPI_Request pricingAPI_request = new PricingAPI_Request(true, mContext, isOnMyrbt, isUserReg);
                pricingAPI_request.getPricingInfo(currentSongID, userIDReceived);
            }

        } else {
            //continue with the API request:
            PricingAPI_Request pricingAPI_request = new PricingAPI_Request(true, mContext, isOnMyrbt, isUserReg);
            pricingAPI_request.getPricingInfo(currentSongID, userIDReceived);
        }
    }

    /**
     * Binds cls to this context as the component; pairs with getClass, which picks a receiver
     * class for a tag.
     */
    public void setComponent(Class<?> cls) {
        component = new ComponentName(mContext, cls);
    }

    public void setMyRbtProfilePosition(Integer myRbtProfilePosition) {
        this.myRbtProfilePosition = myRbtProfilePosition;

    }

    /**
     * Sets the song as the default play rule, with a DEFAULT calling party of id 0 and the user's
     * MSISDN. getDuration runs while the rule is built, before builder.playRuleType(getType()), so
     * type is already set for this song. Moving that call later would pass a stale or null type.
     */
    public void setPlayRuleForProfileTune(String songId) {
        UserSettingsDataSource userSettingsDs = UserSettingsDataSource.getInstance(Utils.mContext);
        UserSettings userSettings = userSettingsDs.getUserSettings("MSISDN");
        CallingParty callingPartyDTO = new CallingParty();
        callingPartyDTO.setType(CallingParty.CallingPartyType.DEFAULT);
        callingPartyDTO.setId(0L);
        String MSISDN = userSettings.getValue();
        SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder builder =
                new SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder();
        PlayRule myRBTPlayRuleDTO = getAutoProfilePlayRule(songId, callingPartyDTO, getDuration(songId));
        builder.setPlayRule(myRBTPlayRuleDTO);
        builder.setMSISDN(MSISDN);
        builder.setReverse(false);
        builder.playRuleType(getType());
        builder.setCallerType(callingPartyDTO.getType());
        SetDefaultPlayRuleRequest request = builder.build(BaselineApp.getApplication().getmContext());
        request.execute();

    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setReferenceId(String refId) {
        this.mReferenceId = refId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setType(Constants.Play_Rule_Type type) {
        this.type = type;
    }

    /**
     * Creates and shows a new indeterminate, spinner-only dialog on each call. visible decides
     * whether back can cancel it; touches outside never do.
     */
    public void showProgressSearch(Context context, boolean visible) {
        mProgressSearch = new ProgressDialog(context, R.style.ProgressSearch);
        if (visible) {
            mProgressSearch.setCancelable(true);
        } else {
            mProgressSearch.setCancelable(false);
        }

        mProgressSearch.setCanceledOnTouchOutside(false);
        mProgressSearch.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        mProgressSearch.setIndeterminate(true);
        mProgressSearch.setProgressNumberFormat(null);
        mProgressSearch.setProgressPercentFormat(null);
        // The tint is applied after show() because the dialog's progress view exists only once
        // showing has created the dialog. The platform id "android:id/progress" is resolved at run
        // time.
        if (!mProgressSearch.isShowing()) {

            mProgressSearch.show();
            int progressBarId = mProgressSearch.getContext().getResources().getIdentifier("android:id/progress", null, null);
            ProgressBar progressBar = (ProgressBar) mProgressSearch.findViewById(progressBarId);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mContext, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Schedules the alarm that fires AutoDetectAlarmReceiver for an auto-detected tune, with the
     * song id and selection-model flag as extras. The song id, parsed as int, is the request code,
     * so each song has its own alarm, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
     * one. A song with no auto tag schedules nothing.
     */
    public void startAlarmReceiver(String songId, boolean setSelectionModel) {

        alarmManager = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
        Constants.PROFILE_TUNES tag = AutoProfileTuneDataSource.getInstance(mContext).getAutoProfileTuneTag(songId);
        Intent intent = new Intent(mContext, AutoDetectAlarmReceiver.class);
        intent.putExtra(ProfileTuneUtilities.PROFILE_TUNE_ID, songId);
        intent.putExtra(ProfileTuneUtilities.PROFILE_SELECTION_MODEL, setSelectionModel);
        int id = Integer.parseInt(songId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Below API 23 a repeating inexact alarm is used: LOW_BATTERY every hour, ROAMING every
        // three days, SILENT every three hours, each first firing one interval from now.
        if (Build.VERSION.SDK_INT < 23) {
            if (tag == Constants.PROFILE_TUNES.LOW_BATTERY) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, pendingIntent);
            } else if (tag == Constants.PROFILE_TUNES.ROAMING) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 3, AlarmManager.INTERVAL_DAY * 3, pendingIntent);
            } else if (tag == Constants.PROFILE_TUNES.SILENT) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR * 3, AlarmManager.INTERVAL_HOUR * 3, pendingIntent);

            }
        } else {
            // From API 23 a single exact alarm that may fire in idle (Doze) mode is set instead,
            // and it does not repeat: one hour for LOW_BATTERY, two days for ROAMING, three hours
            // for SILENT.
            if (tag == Constants.PROFILE_TUNES.LOW_BATTERY) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, pendingIntent);
            } else if (tag == Constants.PROFILE_TUNES.ROAMING) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 2, pendingIntent);
            } else if (tag == Constants.PROFILE_TUNES.SILENT) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR * 3, pendingIntent);

            }

        }

    }

    /**
     * Splits milliseconds into days, hours 0–23 and minutes 0–59, drops seconds, and passes them
     * to totalDMH. Example: 5400000 ms is 90 minutes, so totalDMH(0, 1, 30) returns "P0DT1H30M0S".
     */
    public String toDaysHoursAndMinutesServerFormat(long milliseconds) {

        long second = (milliseconds / 1000);

        long minute = second / 60;
        long hour = minute / 60;
        long day = hour / 24;

        return totalDMH(day, hour % 24, minute % 60);
    }

    /**
     * Builds the server duration string by splitting hours and minutes into "minutes:hours:days"
     * parts and adding them index by index to the given days. Example: (0, 1, 30): the hours give
     * [0, 1, 0] and the minutes give [30, 0, 0], so the result is "P0DT1H30M0S". Sums are not
     * carried between units: (0, 23, 90) gives hours 23 + 1 = 24 and "P0DT24H30M0S".
     */
    public String totalDMH(long day, long hours, long minutes) {
        String[] fromHours = convertHours2Days(hours).split(":");
        String[] fromMinutes = convertMinutes2Days(minutes).split(":");
        long[] hourParts = stringToLong(fromHours);
        long[] minuteParts = stringToLong(fromMinutes);
        long totalDays = hourParts[2] + day + minuteParts[2];
        long totalHours = hourParts[1] + minuteParts[1];
        long totalMinutes = hourParts[0] + minuteParts[0];

        String duration = "P" + totalDays + "DT" + totalHours + "H" + totalMinutes + "M" + "0S";
        sLogger.v("profileDuration:::" + totalDays + "DT" + totalHours + "H" + totalMinutes + "M");
        return duration;
    }

}

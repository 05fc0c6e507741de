/*
 * Decides whether to show a widget for an incoming special caller. It does this by keeping
 * per-caller call counts and timestamps in a persisted set of caller records. All state is static:
 * listDtos is the in-memory copy of the stored set, incomingSplCallerDto is the current caller,
 * and configuredCall and configuredTime are thresholds. The Context-taking setSplCaller loads the
 * thresholds, resolves a contact name, then counts the call or creates a record, which becomes the
 * current one. showWidget then judges that record, and setWidgetTime records a display.
 * configuredCall and configuredTime are set only by that setSplCaller, so until it has run they
 * are 0.
 */
package com.vallevel.rbt.baseline.ecn.showwidget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.content.ContextCompat;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.contact_list.ContactUser;
import com.vallevel.rbt.baseline.ecn.ConstantValues;
import com.vallevel.rbt.baseline.ecn.ECNSharedPrefConstants;
import com.vallevel.rbt.baseline.ecn.model.IncomingSplCallerDto;
import com.vallevel.rbt.baseline.ecn.model.IncomingSplCallerListDto;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.io.sharedpref.show_widget.ShowWidgetSharedPrefProvider;
import com.vallevel.rbt.baseline.utils.ContactDetailProvider;
import com.vallevel.rbt.baseline.utils.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class ShowWidgetSharedPrefHandler {
    /**
     * This holds the name map last produced by a contact lookup, keyed by the digits-only number.
     */
    private static Map<String, String> caller;
    /**
     * This is the display interval in milliseconds, converted from the configured number of days.
     */
    private static long configuredTime;
    private static int configuredCall;
    private static final Logger sLogger = Logger.getLogger(ShowWidgetSharedPrefHandler.class);
    /**
     * This is the record of the current caller. It is set by every save and by changeContactInfo,
     * and null means there is no current record.
     */
    private static IncomingSplCallerDto incomingSplCallerDto;
    private static IncomingSplCallerListDto listDtos;

    /**
     * This is true when more than configuredTime has passed since the last display and the calls
     * have reached configuredCall. For example, with a 3-day interval (259,200,000 ms) and
     * configuredCall 2, a caller shown 4 days ago with 2 calls passes. Time must be strictly
     * greater, while calls need only be equal.
     */
    private static boolean calculateTimeNoPlayrule() {
        long time;
        time = System.currentTimeMillis() - incomingSplCallerDto.getLastWidgetShownTime();
        sLogger.e("time " + time + " " + System.currentTimeMillis() + " " + incomingSplCallerDto.getLastWidgetShownTime());
        return ((time > configuredTime) && (incomingSplCallerDto.getNumberOfCalls() >= configuredCall));
    }

    /**
     * The interval is measured from whichever is later, the last display or the last play-rule
     * change. For example, shown 5 days ago and modified 1 day ago with a 3-day interval gives 1
     * day elapsed, so the result is false.
     */
    private static boolean calculateTimePlayrule() {
        long time;
        if (incomingSplCallerDto.getLastWidgetShownTime() < incomingSplCallerDto.getLastModificationTime()) {
            time = System.currentTimeMillis() - incomingSplCallerDto.getLastModificationTime();
        } else {
            time = System.currentTimeMillis() - incomingSplCallerDto.getLastWidgetShownTime();
        }
        sLogger.e("time " + time + " " + System.currentTimeMillis() + " " + incomingSplCallerDto.getLastWidgetShownTime());
        return ((time > configuredTime) && (incomingSplCallerDto.getNumberOfCalls() >= configuredCall));
    }

    public static void changeContactInfo(String incomingCallerNumber) {
        if (incomingCallerNumber != null) {
            // Stripping non-digits matches the form used for stored keys; for example, "+1 (555)
            // 010-2030" becomes "15550102030".
            String formatedNumber = incomingCallerNumber.replaceAll("[^0-9]+", "");
            // This reuses the already loaded list without rereading preferences. If the list is
            // missing or empty, or the number is null, the previous current caller stays in place;
            // an unmatched number makes it null.
            if (listDtos != null && !listDtos.getIncomingSplCallerDtoList().isEmpty()) {
                incomingSplCallerDto = listDtos.getIncomingCaller(formatedNumber);
            }
        }

    }

    /**
     * This rereads the stored set on every call. When nothing is stored it returns a new empty
     * set, which is persisted only on the next save.
     */
    private static IncomingSplCallerListDto getListDtos() {
        listDtos = ShowWidgetSharedPrefProvider.
                getInstance(BaselineApp.getApplication())
                .getSharedObjectValue(ECNSharedPrefConstants.SPL_CALLER_LIST, IncomingSplCallerListDto.class);

        if (listDtos == null) {
            listDtos = new IncomingSplCallerListDto();
            return listDtos;
        }
        return listDtos;
    }

    private static boolean isFirstTimeShowWidget() {

        boolean isFirstTime = false;
        if (incomingSplCallerDto != null) {
            sLogger.e("count " + incomingSplCallerDto.getNumberOfCalls() + " " + incomingSplCallerDto.getLastWidgetShownTime());
            // First time means the calls have reached the threshold and the widget has never been
            // shown, with the shown time still at 0 or below.
            if ((incomingSplCallerDto.getNumberOfCalls() >= configuredCall) && (incomingSplCallerDto.getLastWidgetShownTime() <= 0)) {
                isFirstTime = true;
            } else {
                isFirstTime = false;
            }

        }
        return isFirstTime;


    }

    /**
     * Adding the same instance again does not duplicate it. The whole set is then written back, so
     * listDtos must already be loaded.
     */
    private static void saveListToSharedPref(IncomingSplCallerDto incomingSplCallerDto) {
        listDtos.addIncomingSplCaller(incomingSplCallerDto);
        ShowWidgetSharedPrefHandler.incomingSplCallerDto = incomingSplCallerDto;
        ShowWidgetSharedPrefProvider.getInstance(BaselineApp.getApplication())
                .writeSharedObjectValue(ECNSharedPrefConstants.SPL_CALLER_LIST, listDtos);
    }

    /**
     * A new record starts with a shown time and recorded day of 0, which counts as never shown and
     * not yet dated.
     */
    private static void setIncomingSplCallerDto(String incomingCallerNumber, String name, int numberOfCalls, boolean playruleExist, long lastModificationTime) {
        IncomingSplCallerDto incomingSplCallerDto = new IncomingSplCallerDto();
        incomingSplCallerDto.setPhoneNumber(incomingCallerNumber);
        incomingSplCallerDto.setName(name);
        incomingSplCallerDto.setNumberOfCalls(numberOfCalls);
        incomingSplCallerDto.setPlayruleExist(playruleExist);
        incomingSplCallerDto.setLastModificationTime(lastModificationTime);
        saveListToSharedPref(incomingSplCallerDto);
    }

    private static void setNumberOfCallers(IncomingSplCallerDto incomingSplCallerDto, String name) {
        // After adding 1, the count is positive unless the stored value was negative or at
        // Integer.MAX_VALUE; in that case the count and day are left as they were.
        int numberOfCalls = incomingSplCallerDto.getNumberOfCalls() + 1;
        if (numberOfCalls > 0) {
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            sLogger.e("day " + today);
            // DAY_OF_YEAR starts at 1, so 0 can only mean no day has been recorded yet.
            if (incomingSplCallerDto.getUpdatedDate() == 0) {
                incomingSplCallerDto.setUpdatedDate(today);
            }
            // the call count only accumulates within the same day
            if (incomingSplCallerDto.getUpdatedDate() == today) {
                incomingSplCallerDto.setNumberOfCalls(numberOfCalls);
            } else {
                incomingSplCallerDto.setNumberOfCalls(1);
                incomingSplCallerDto.setUpdatedDate(today);
            }
        }
        incomingSplCallerDto.setName(name);
        saveListToSharedPref(incomingSplCallerDto);
    }

    /**
     * Both settings are parsed from strings, so a non-numeric value throws NumberFormatException.
     * For example, an interval of "7" days becomes 604,800,000 ms. The numberOfCalls argument is
     * used only when a new record is created.
     */
    public static void setSplCaller(String incomingCallerNumber, String name, int numberOfCalls, Context context) {
        configuredCall = Integer.parseInt(SharedPrefProvider
                .getInstance(BaselineApp.getApplication()).getSharedString(ECNSharedPrefConstants.ECN_CALL_SEQUENCE, BaselineApp.ConfiguredCallForEOCN));

        configuredTime = TimeUnit.DAYS.toMillis(Long.parseLong(SharedPrefProvider
                .getInstance(BaselineApp.getApplication()).getSharedString(ECNSharedPrefConstants.ECN_DISPLAY_INTERVAL_DAYS, BaselineApp.ConfiguredTimeForEOCN)));

        sLogger.e(" sequence call & time " + configuredCall + configuredTime);
        listDtos = getListDtos();
        if (incomingCallerNumber != null) {
            String formatedNumber = incomingCallerNumber.replaceAll("[^0-9]+", "");
            LoadContact loadContact = new LoadContact(formatedNumber, context);
            try {
                // get() blocks the calling thread until the lookup finishes. If it is interrupted
                // or fails, name stays as passed in.
                caller = loadContact.execute().get();
                // The lookup map is keyed by the same digits-only number, so this reads the
                // resolved name.
                name = caller.get(formatedNumber);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            if (listDtos.getIncomingCaller(formatedNumber) != null) {
                setNumberOfCallers(listDtos.getIncomingCaller(formatedNumber), name);
            } else {
                // A first call creates a record with no play rule and no modification time.
                setIncomingSplCallerDto(formatedNumber, name, numberOfCalls, false, 0);
            }
        }

    }

    /**
     * Unlike the other overload, this one uses the number exactly as given and does not load the
     * thresholds. An existing record gets new play-rule details but keeps its call count.
     */
    public static void setSplCaller(String incomingCallerNumber, String name, int numberOfCalls, boolean playruleExist, long lastModificationTime) {
        listDtos = getListDtos();
        if (listDtos.getIncomingCaller(incomingCallerNumber) != null) {
            updateDetails(listDtos.getIncomingCaller(incomingCallerNumber), name, playruleExist, lastModificationTime);
        } else {
            setIncomingSplCallerDto(incomingCallerNumber, name, numberOfCalls, playruleExist, lastModificationTime);
        }
    }

    /**
     * A current caller must exist. Resetting the count to 0 means the next display needs
     * configuredCall new calls.
     */
    public static void setWidgetTime(long lastWidgetShownTime) {
        incomingSplCallerDto.setNumberOfCalls(0);
        incomingSplCallerDto.setLastWidgetShownTime(lastWidgetShownTime);
        saveListToSharedPref(incomingSplCallerDto);
    }

    /**
     * Without a play rule, the widget shows on the first qualifying call or after the interval.
     * With a play rule, it also needs a recorded modification time. The returned record carries
     * the decision, or is null when there is no current caller.
     */
    public static IncomingSplCallerDto showWidget() {
        boolean showWidget = true;
        if (incomingSplCallerDto != null) {
            if (!incomingSplCallerDto.isPlayruleExist()) {
                if (isFirstTimeShowWidget() || calculateTimeNoPlayrule()) {
                    showWidget = true;
                } else {
                    showWidget = false;
                }
            } else {
                if (incomingSplCallerDto.getLastModificationTime() > 0) {
                    if (isFirstTimeShowWidget() || calculateTimePlayrule()) {
                        showWidget = true;
                    } else {
                        showWidget = false;
                    }
                } else {
                    showWidget = false;
                }
            }
            incomingSplCallerDto.setShowWidget(showWidget);
        } else {
            incomingSplCallerDto = null;
        }
        return incomingSplCallerDto;
    }

    /**
     * Each special caller of each tone gets a new record only if it has none yet. The record has a
     * play rule, 0 calls and the current time as its modification time. The set is reloaded for
     * every contact.
     */
    public static void updateCallSharedPreference(List<UserRBTToneDTO> userRbtTones) {
        for (UserRBTToneDTO userRBTToneDTO : userRbtTones) {
            if (userRBTToneDTO.isSetForSpecialCallers()) {
                List<ContactDetailsDTO> callerList = userRBTToneDTO.getCallerIds();
                if (callerList.size() > 0) {
                    for (ContactDetailsDTO contactDetailsDTO : callerList) {
                        listDtos = getListDtos();
                        // Caller numbers are used unformatted here. A record seeded this way
                        // matches the digits-only lookup in setSplCaller only if the number
                        // already has digits only.
                        if (listDtos.getIncomingCaller(contactDetailsDTO.getCallerNumber()) == null) {
                            setIncomingSplCallerDto(contactDetailsDTO.getCallerNumber(), contactDetailsDTO.getUsename(), 0, true, System.currentTimeMillis());
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the name and the play-rule fields change; the call count, recorded day and shown time
     * are kept.
     */
    private static void updateDetails(IncomingSplCallerDto incomingSplCallerDto, String name, boolean playruleExist, long lastModificationTime) {
        incomingSplCallerDto.setPlayruleExist(playruleExist);
        incomingSplCallerDto.setName(name);
        incomingSplCallerDto.setLastModificationTime(lastModificationTime);
        saveListToSharedPref(incomingSplCallerDto);
    }

    /**
     * Resolves a display name for one number on a background thread. The result is a map with a
     * single entry, from the number to that name.
     */
    static class LoadContact extends AsyncTask<String, Void, Map<String, String>> {

        String phoneNum;
        Context mContext;
        String contactName;

        public LoadContact(String phone_num, Context mContext) {
            super();
            this.phoneNum = phone_num;
            this.mContext = mContext;
        }

        @Override
        protected Map<String, String> doInBackground(String... urls) {
            String phoneNum_trimmed = null;
            Map<String, String> caller = new HashMap<>();
            boolean result = true;
            // Before API 23 the permission is granted at install, so result stays true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted
                    result = true;
                } else {
                    // Permission is revoked
                    result = false;
                }
            }

            if (result) {
                sLogger.d("EOCN - Contact permission is granted");
                // Keeping only the last EOCN_PHONE_NUMBER_TRIM_LENGTH digits lets numbers stored
                // with a different prefix still match.
                if (phoneNum.length() > ConstantValues.EOCN_PHONE_NUMBER_TRIM_LENGTH) {
                    phoneNum_trimmed = phoneNum.substring(phoneNum.length() - ConstantValues.EOCN_PHONE_NUMBER_TRIM_LENGTH);
                } else {
                    phoneNum_trimmed = phoneNum;
                }
                Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum_trimmed));
                Cursor name_cursor = mContext.getContentResolver().query(uri, new String[]{PhoneLookup.DISPLAY_NAME}, null, null,
                        null);
                try {
                    if (name_cursor != null && name_cursor.moveToFirst()) {
                        contactName = name_cursor.getString(0);
                    } else {
                        // When the phone lookup finds nothing, every contact is scanned for a
                        // number containing the trimmed digits. If several match, the last one
                        // wins.
                        List<ContactUser> contacts = ContactDetailProvider.getAllPhoneContacts(mContext);
                        for (ContactUser contactUser : contacts) {
                            if (contactUser.getPhone().contains(phoneNum_trimmed)) {
                                contactName = contactUser.getName();
                            }
                        }
                        if (contactName == null) {
                            contactName = phoneNum;
                        }
                    }
                } catch (Exception e) {
                    // On failure, the name found so far is stored, or the number if none was found.
                    e.printStackTrace();
                    if (contactName == null) {
                        contactName = phoneNum;
                    }
                    caller.put(phoneNum, contactName);
                } finally {
                    if (name_cursor != null) {
                        name_cursor.close();
                    }
                    // This always runs, so the map has an entry for the number even after an
                    // exception.
                    caller.put(phoneNum, contactName);
                }
            } else {
                sLogger.d("EOCN - Contact permission not granted");
                contactName = phoneNum;
                caller.put(phoneNum, contactName);

            }
            return caller;
        }

        @Override
        protected void onPostExecute(Map<String, String> stringStringMap) {
            super.onPostExecute(stringStringMap);
            // This runs after get() has already returned the same map to setSplCaller, so it only
            // overwrites the shared field again.
            caller = stringStringMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


    }
}

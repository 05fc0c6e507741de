package com.vallevel.rbt.baseline.detailedmvp;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Profile tune helpers of the detail screens: the duration pickers, the voice and language
 * choices of a profile chart, and dp sizes. Duration text and play-rule durations come from
 * ProfileTuneUtilities, which this class extends.
 */
public class ProfileUtilClass extends ProfileTuneUtilities {

    /**
     * Picker ranges; each list holds its values from 0 upwards, so a value equals its position.
     */
    private static final int MAX_DAYS = 30;
    private static final int MAX_HOURS = 23;
    private static final int MAX_MINS = 59;

    private static ProfileUtilClass sInstance;

    public ProfileUtilClass() {
        super(Utils.mContext);
    }

    public static ProfileUtilClass getInstance() {
        if (sInstance == null) {
            sInstance = new ProfileUtilClass();
        }
        return sInstance;
    }

    public int dpToPx(float dp) {
        return Math.round(dp * Utils.mContext.getResources().getDisplayMetrics().density);
    }

    public List<String> getDaysForSpinner() {
        return getNumbersUpTo(MAX_DAYS);
    }

    /**
     * The first ringback tone of the chart items; null when there is none.
     */
    public RingbackDTO getFirstRingbackToneDto(List<RingbackDTO> ringbackList) {
        List<RingbackDTO> ringbackTones = Utils.getOnlyRingbackTones(ringbackList);
        return ringbackTones.isEmpty() ? null : ringbackTones.get(0);
    }

    public List<String> getHoursForSpinner() {
        return getNumbersUpTo(MAX_HOURS);
    }

    public List<String> getMinsForSpinner() {
        return getNumbersUpTo(MAX_MINS);
    }

    /**
     * The tunes of one voice, one per language.
     */
    public List<RingbackDTO> getRingbackToneList(HashMap<String, List<RingbackDTO>> voiceMap, String voice) {
        return voiceMap.get(voice);
    }

    public List<String> getVoiceKeys(HashMap<String, List<RingbackDTO>> voiceMap) {
        return new ArrayList<>(voiceMap.keySet());
    }

    /**
     * Groups the ringback tones of a profile chart by voice (the primary artist name), keeping
     * chart order; each voice then holds its tunes in the different languages.
     */
    public HashMap<String, List<RingbackDTO>> getVoiceLanguageRingBackDTO(List<RingbackDTO> ringbackList) {
        HashMap<String, List<RingbackDTO>> voiceMap = new LinkedHashMap<>();
        for (RingbackDTO ringbackDTO : Utils.getOnlyRingbackTones(ringbackList)) {
            List<RingbackDTO> voiceTunes = voiceMap.get(ringbackDTO.getPrimaryArtistName());
            if (voiceTunes == null) {
                voiceTunes = new ArrayList<>();
                voiceMap.put(ringbackDTO.getPrimaryArtistName(), voiceTunes);
            }
            voiceTunes.add(ringbackDTO);
        }
        return voiceMap;
    }

    /**
     * Days, hours (below 24) and minutes (below 60) of a duration; seconds are dropped. Example:
     * 93,784,000 ms gives {1, 2, 3}.
     */
    public int[] toDaysHoursAndMinutesDurationArray(long milliseconds) {
        long minutes = milliseconds / 60000;
        return new int[]{(int) (minutes / (24 * 60)), (int) (minutes / 60 % 24), (int) (minutes % 60)};
    }

    private static List<String> getNumbersUpTo(int max) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            numbers.add(String.valueOf(i));
        }
        return numbers;
    }
}

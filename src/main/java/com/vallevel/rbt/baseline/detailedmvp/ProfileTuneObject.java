package com.vallevel.rbt.baseline.detailedmvp;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the voice, language, ringback and duration data of a profile tune.
 */
public class ProfileTuneObject implements Serializable {


    /**
     * The lists are stored as given, not copied, so later changes made by the caller show through.
     */
    private List<String> mVoiceList;

    private List<String> mLanguageList;

    private List<RingbackDTO> ringbackDTOs;

    private String duration;

    /**
     * Constructor which initializes the voice, language and ringback lists and the duration
     *
     * @param voiceList
     * @param languagesList
     * @param rdtos
     * @param duration
     */
    ProfileTuneObject(List<String> voiceList, List<String> languagesList, List<RingbackDTO> rdtos, String duration) {
        this.mVoiceList = voiceList;
        this.mLanguageList = languagesList;
        this.duration = duration;
        this.ringbackDTOs = rdtos;
    }

    public String getDuration() {
        return duration;
    }

    public List<String> getLanguageList() {
        return mLanguageList;
    }

    public List<RingbackDTO> getRingbackDTOs() {
        return ringbackDTOs;
    }

    public List<String> getVoiceList() {
        return mVoiceList;
    }
}

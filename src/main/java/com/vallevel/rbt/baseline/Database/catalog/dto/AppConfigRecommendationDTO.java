package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "recommendation" section: the content My Tunes recommends and whether a tune's screen
 * suggests similar songs.
 */
public class AppConfigRecommendationDTO implements Serializable {

    /**
     * Recommended music chart, profile tune chart and name tunes; each is null when its key is
     * absent.
     */
    public static class RecommendationContentDTO implements Serializable {

        @SerializedName("music")
        RecommendedMusicDTO recommendedMusicDTO;

        @SerializedName("profiletune")
        RecommendedProfileDTO recommendedProfileDTO;

        @SerializedName("nametune")
        RecommendedNametuneDTO recommendedNametuneDTO;

        public RecommendedMusicDTO getRecommendedMusicDTO() {
            return recommendedMusicDTO;
        }

        public RecommendedNametuneDTO getRecommendedNametuneDTO() {
            return recommendedNametuneDTO;
        }

        public RecommendedProfileDTO getRecommendedProfileDTO() {
            return recommendedProfileDTO;
        }
    }

    public static class Suggestions implements Serializable {

        @SerializedName("song_suggestions")
        SongSuggestions songSuggetions;

        public SongSuggestions getSongSuggetions() {
            return songSuggetions;
        }
    }

    public static class SongSuggestions implements Serializable {

        /**
         * "TRUE" (any case) turns the song suggestions on.
         */
        @SerializedName("supported")
        String isSongeSuggestionSupported;

        public String getIsSongeSuggestionSupported() {
            return isSongeSuggestionSupported;
        }
    }

    @SerializedName("content")
    RecommendationContentDTO recommendationContentDTO;

    @SerializedName("suggestions")
    Suggestions suggestions;

    public RecommendationContentDTO getRecommendationContentDTO() {
        return recommendationContentDTO;
    }

    public Suggestions getSuggestions() {
        return suggestions;
    }
}

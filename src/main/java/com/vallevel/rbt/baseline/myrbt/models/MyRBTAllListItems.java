/*
 * Serializable container that groups tune models into lists by kind (music, name tune, profile)
 * and by scope. The scopes are set for all callers, set for special callers, inactive and library.
 * It also holds the special callers, two recommended music lists and a single recommended name
 * tune. Every accessor stores or returns the reference it is given, with no copying, and every
 * field stays null until its setter runs.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import java.io.Serializable;
import java.util.List;

public class MyRBTAllListItems implements Serializable {

    /**
     * Lists for tunes set for all callers, one per kind.
     */
    List<RingbackMusicTuneLibraryModel> musicTuneLibraryModelSetForAll;
    List<RingbackNametuneTuneLibraryModel> nameTuneLibraryModelSetForAll;
    List<RingbackProfileTuneLibraryModel> profileTuneLibraryModelSetForAll;
    /**
     * The same three kinds, for tunes set for special callers.
     */
    List<RingbackMusicTuneLibraryModel> musicTuneLibraryModelSetForSpl;
    List<RingbackNametuneTuneLibraryModel> nameTuneLibraryModelSetForSpl;
    List<RingbackProfileTuneLibraryModel> profileTuneLibraryModelSetForSpl;
    /**
     * Only music tunes have an inactive list; name and profile tunes have none.
     */
    List<RingbackMusicTuneLibraryModel> musicTuneLibraryModelInactiveSongs; //Inactive
    /**
     * Library lists, one per kind; getters and setters for these come at the end of the class.
     */
    List<RingbackMusicTuneLibraryModel> musicTuneLibraryModels; //Library
    List<RingbackNametuneTuneLibraryModel> nameTuneLibraryModels; //Library
    List<RingbackProfileTuneLibraryModel> profileTuneLibraryModels; //Library


    /**
     * The two recommended lists share an element type and differ only by field, so the right
     * getter must be picked by name.
     */
    List<SpecialCallerModel> specialCallerModels;
    List<RingbackMusicTuneRecommendedModel> profileMusicTuneRecommendedModels;
    List<RingbackMusicTuneRecommendedModel> ringbackMusicTuneRecommendedModels;
    /**
     * A single model rather than a list.
     */
    RecommendedNameTuneModel recommendedNameTuneModel;

    /**
     * Returns null until the matching setter runs, so callers must check before iterating.
     */
    public List<RingbackMusicTuneLibraryModel> getMusicTuneLibraryModelSetForAll() {
        return musicTuneLibraryModelSetForAll;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here, and in any adapter given the same list.
     */
    public void setMusicTuneLibraryModelSetForAll(List<RingbackMusicTuneLibraryModel> musicTuneLibraryModelSetForAll) {
        this.musicTuneLibraryModelSetForAll = musicTuneLibraryModelSetForAll;
    }

    public List<RingbackNametuneTuneLibraryModel> getNameTuneLibraryModelSetForAll() {
        return nameTuneLibraryModelSetForAll;
    }

    public void setNameTuneLibraryModelSetForAll(List<RingbackNametuneTuneLibraryModel> nameTuneLibraryModelSetForAll) {
        this.nameTuneLibraryModelSetForAll = nameTuneLibraryModelSetForAll;
    }

    public List<RingbackProfileTuneLibraryModel> getProfileTuneLibraryModelSetForAll() {
        return profileTuneLibraryModelSetForAll;
    }

    public void setProfileTuneLibraryModelSetForAll(List<RingbackProfileTuneLibraryModel> profileTuneLibraryModelSetForAll) {
        this.profileTuneLibraryModelSetForAll = profileTuneLibraryModelSetForAll;
    }

    public List<RingbackMusicTuneLibraryModel> getMusicTuneLibraryModelSetForSpl() {
        return musicTuneLibraryModelSetForSpl;
    }

    public void setMusicTuneLibraryModelSetForSpl(List<RingbackMusicTuneLibraryModel> musicTuneLibraryModelSetForSpl) {
        this.musicTuneLibraryModelSetForSpl = musicTuneLibraryModelSetForSpl;
    }

    public List<RingbackNametuneTuneLibraryModel> getNameTuneLibraryModelSetForSpl() {
        return nameTuneLibraryModelSetForSpl;
    }

    public void setNameTuneLibraryModelSetForSpl(List<RingbackNametuneTuneLibraryModel> nameTuneLibraryModelSetForSpl) {
        this.nameTuneLibraryModelSetForSpl = nameTuneLibraryModelSetForSpl;
    }

    public List<RingbackProfileTuneLibraryModel> getProfileTuneLibraryModelSetForSpl() {
        return profileTuneLibraryModelSetForSpl;
    }

    public void setProfileTuneLibraryModelSetForSpl(List<RingbackProfileTuneLibraryModel> profileTuneLibraryModelSetForSpl) {
        this.profileTuneLibraryModelSetForSpl = profileTuneLibraryModelSetForSpl;
    }

    /**
     * Returns null until set, like every other getter here.
     */
    public List<RingbackMusicTuneLibraryModel> getMusicTuneLibraryModelInactiveSongs() {
        return musicTuneLibraryModelInactiveSongs;
    }

    public void setMusicTuneLibraryModelInactiveSongs(List<RingbackMusicTuneLibraryModel> musicTuneLibraryModelInactiveSongs) {
        this.musicTuneLibraryModelInactiveSongs = musicTuneLibraryModelInactiveSongs;
    }

    /**
     * Serialization of this object also serializes every element, so element classes must be
     * Serializable; java.util.List itself is not, so the runtime list class must be Serializable
     * too.
     */
    public List<SpecialCallerModel> getSpecialCallerModels() {
        return specialCallerModels;
    }

    public void setSpecialCallerModels(List<SpecialCallerModel> specialCallerModels) {
        this.specialCallerModels = specialCallerModels;
    }

    public List<RingbackMusicTuneRecommendedModel> getProfileMusicTuneRecommendedModels() {
        return profileMusicTuneRecommendedModels;
    }

    public void setProfileMusicTuneRecommendedModels(List<RingbackMusicTuneRecommendedModel> profileMusicTuneRecommendedModels) {
        this.profileMusicTuneRecommendedModels = profileMusicTuneRecommendedModels;
    }

    public List<RingbackMusicTuneRecommendedModel> getRingbackMusicTuneRecommendedModels() {
        return ringbackMusicTuneRecommendedModels;
    }

    public void setRingbackMusicTuneRecommendedModels(List<RingbackMusicTuneRecommendedModel> ringbackMusicTuneRecommendedModels) {
        this.ringbackMusicTuneRecommendedModels = ringbackMusicTuneRecommendedModels;
    }

    /**
     * Returns one model, not a list; null until set.
     */
    public RecommendedNameTuneModel getRecommendedNameTuneModel() {
        return recommendedNameTuneModel;
    }

    public void setRecommendedNameTuneModel(RecommendedNameTuneModel recommendedNameTuneModel) {
        this.recommendedNameTuneModel = recommendedNameTuneModel;
    }

    /**
     * Library getters and setters follow the same pattern: the reference is stored and returned as
     * is, and is null until set.
     */
    public List<RingbackMusicTuneLibraryModel> getMusicTuneLibraryModels() {
        return musicTuneLibraryModels;
    }

    public void setMusicTuneLibraryModels(List<RingbackMusicTuneLibraryModel> musicTuneLibraryModels) {
        this.musicTuneLibraryModels = musicTuneLibraryModels;
    }

    public List<RingbackNametuneTuneLibraryModel> getNameTuneLibraryModels() {
        return nameTuneLibraryModels;
    }

    public void setNameTuneLibraryModels(List<RingbackNametuneTuneLibraryModel> nameTuneLibraryModels) {
        this.nameTuneLibraryModels = nameTuneLibraryModels;
    }

    public List<RingbackProfileTuneLibraryModel> getProfileTuneLibraryModels() {
        return profileTuneLibraryModels;
    }

    public void setProfileTuneLibraryModels(List<RingbackProfileTuneLibraryModel> profileTuneLibraryModels) {
        this.profileTuneLibraryModels = profileTuneLibraryModels;
    }

}

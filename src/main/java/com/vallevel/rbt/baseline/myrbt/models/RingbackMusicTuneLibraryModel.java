/*
 * Library row variant of RingbackMusicTuneModel, reporting VIEW_TYPE_RINGBACK_MUSIC_TUNE_LIBRARY.
 * It adds a special caller icon visibility, a toggle visibility and a subtype label. Setting the
 * subtype also sets the label, so the label stays in step with it.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import android.view.View;

import com.vallevel.rbt.baseline.helpers.Constants;

public class RingbackMusicTuneLibraryModel extends RingbackMusicTuneModel {

    int specialCallerIconVisibility;
    int toggleButtonVisibility;
    String subTypeLabelText;

    public RingbackMusicTuneLibraryModel() {
        super();
        // The icon starts INVISIBLE, which keeps its space, and the toggle starts GONE, which
        // takes no space.
        specialCallerIconVisibility = View.INVISIBLE;
        toggleButtonVisibility = View.GONE;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_RINGBACK_MUSIC_TUNE_LIBRARY;
    }

    public int getSpecialCallerIconVisibility() {
        return specialCallerIconVisibility;
    }

    public void setSpecialCallerIconVisibility(int specialCallerIconVisibility) {
        this.specialCallerIconVisibility = specialCallerIconVisibility;
    }

    /**
     * Runs super.setSubType first, then maps the subtype to a label; for example,
     * RINGBACK_PROFILE_AUTO gives "PROFILE TUNE - AUTO", and any value not listed gives
     * "UNDEFINED". A null subType throws NullPointerException at the switch, after
     * super.setSubType has already run.
     */
    @Override
    public void setSubType(Constants.SubType subType) {
        super.setSubType(subType);

        switch (subType)
        {
            case RINGBACK_MUSICTUNE:
                setSubTypeLabelText("MUSIC");
                break;

            case RINGBACK_NAMETUNE:
                setSubTypeLabelText("NAME TUNE");
                break;

            case RINGBACK_PROFILE:
                setSubTypeLabelText("PROFILE TUNE");
                break;

            case RINGBACK_PROFILE_MANUAL:
                setSubTypeLabelText("PROFILE TUNE - MANUAL");
                break;

            case RINGBACK_PROFILE_AUTO:
                setSubTypeLabelText("PROFILE TUNE - AUTO");
                break;

            default:
                setSubTypeLabelText("UNDEFINED");
                break;

        }
    }

    public int getToggleButtonVisibility() {
        return toggleButtonVisibility;
    }

    public void setToggleButtonVisibility(int toggleButtonVisibility) {
        this.toggleButtonVisibility = toggleButtonVisibility;
    }

    /**
     * Null until setSubType or setSubTypeLabelText is called; setSubTypeLabelText can override the
     * mapped label until the next setSubType.
     */
    public String getSubTypeLabelText() {
        return subTypeLabelText;
    }

    public void setSubTypeLabelText(String subTypeLabelText) {
        this.subTypeLabelText = subTypeLabelText;
    }
}

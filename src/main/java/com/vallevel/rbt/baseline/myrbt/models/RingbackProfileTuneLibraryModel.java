/*
 * Profile tune library row that adds auto and active flags, reports row type 5, always shows the
 * toggle button and hides the subtitle while keeping its space.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import android.view.View;

public class RingbackProfileTuneLibraryModel extends RingbackMusicTuneLibraryModel {

    boolean isProfileAuto;
    boolean isProfileActive;

    public boolean isProfileAuto() {
        return isProfileAuto;
    }

    public boolean isProfileActive() {
        return isProfileActive;
    }

    public void setProfileActive(boolean profileActive) {
        isProfileActive = profileActive;
    }

    public void setProfileAuto(boolean profileAuto) {
        isProfileAuto = profileAuto;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    /**
     * Fixed to VISIBLE, so the toggle appears on every profile row regardless of the two flags.
     */
    @Override
    public int getToggleButtonVisibility() {
        return View.VISIBLE;
    }

    @Override
    public int getSubTitleVisibility() {
        return View.INVISIBLE;
    }


}

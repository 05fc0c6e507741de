/*
 * Row model of type VIEW_TYPE_RINGBACK_MUSIC_TUNE that holds display text, a thumbnail URL, a
 * preview URL, a subtype and the RingbackDTO it was built from. All fields are plain get/set
 * values, and the subtitle is visible by default.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import android.view.View;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ItemSetForAllModel extends BaseMyRBTListItem {

    String thumbnailUrl;
    String previewUrl;
    String titleText;
    String subTitleText;

    /**
     * An Android View visibility constant that a view can apply directly; it stays VISIBLE unless
     * a setter changes it.
     */
    int subTitleVisibility = View.VISIBLE;

    Constants.SubType subType;

    /**
     * The backing catalog record, stored by reference and null until setRingbackDTO is called.
     */
    RingbackDTO ringbackDTO;


    @Override
    public int getViewType() {
        // Every instance reports this type, whatever its subtype, so the subtype does not change
        // which layout an adapter chooses.
        return VIEW_TYPE_RINGBACK_MUSIC_TUNE;
    }


    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public Constants.SubType getSubType() {
        return subType;
    }

    public void setSubType(Constants.SubType subType) {
        this.subType = subType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public void setSubTitleText(String subTitleText) {
        this.subTitleText = subTitleText;
    }

    public int getSubTitleVisibility() {
        return subTitleVisibility;
    }

    public void setSubTitleVisibility(int subTitleVisibility) {
        this.subTitleVisibility = subTitleVisibility;
    }

    public RingbackDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public void setRingbackDTO(RingbackDTO ringbackDTO) {
        this.ringbackDTO = ringbackDTO;
    }

}

/*
 * Holds the display data for one ringback tune row: title, subtitle and its visibility, preview
 * and thumbnail URLs, the backing RingbackDTO and its SubType. Callers fill it through setters and
 * the list reads it back through getters, with getViewType choosing the row layout. Subclasses
 * override getViewType and the visibility getters to reuse these fields for other kinds of row.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import android.view.View;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

public class RingbackMusicTuneModel extends BaseMyRBTListItem{

    String titleText;
    String subTitleText;
    /**
     * Starts as View.VISIBLE, so the subtitle shows unless a caller sets another visibility or a
     * subclass overrides the getter.
     */
    int subTitleVisibility = View.VISIBLE;
    String previewUrl;
    String thumbnailUrl;
    RingbackDTO ringbackDTO;
    Constants.SubType subType;

    public String getPreviewUrl() {
        return previewUrl;
    }

    public RingbackDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public int getSubTitleVisibility() {
        return subTitleVisibility;
    }

    public Constants.SubType getSubType() {
        return subType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitleText() {
        return titleText;
    }

    @Override
    public int getViewType() {
        // Row type 3; each subclass here returns its own number.
        return 3;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setRingbackDTO(RingbackDTO ringbackDTO) {
        this.ringbackDTO = ringbackDTO;
    }

    public void setSubTitleText(String subTitleText) {
        this.subTitleText = subTitleText;
    }

    public void setSubTitleVisibility(int subTitleVisibility) {
        this.subTitleVisibility = subTitleVisibility;
    }

    public void setSubType(Constants.SubType subType) {
        this.subType = subType;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}

/*
 * Header row for a content group that holds a header text, an optional button text and a subtype.
 * The button starts hidden and is made visible once a non-empty text is set.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import android.view.View;

import com.vallevel.rbt.baseline.helpers.Constants;

public class ContentGroupHeaderModel extends BaseMyRBTListItem {

    /**
     * Holds an Android View visibility constant that a view can apply directly.
     */
    int buttonVisibility = View.INVISIBLE;

    String headerText;
    String buttonText;

    Constants.SubType subType;

    @Override
    public int getViewType() {
        return VIEW_TYPE_CONTENT_GROUP_HEADER;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonVisibility() {
        return buttonVisibility;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setButtonText(String buttonText) {
        // The only path to VISIBLE; setting null or "" afterwards stores the text but does not
        // hide the button again.
        if (buttonText != null && !buttonText.isEmpty()) {
            buttonVisibility = View.VISIBLE;
        }

        this.buttonText = buttonText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public Constants.SubType getSubType() {
        return subType;
    }

    public void setSubType(Constants.SubType subType) {
        this.subType = subType;
    }
}

/*
 * Row model of type VIEW_TYPE_RINGBACK_NAME_TUNE_RECOMMENDED that starts with a label from string
 * resources and the launcher icon as its image. Both can be replaced through setters.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;

public class RecommendedNameTuneModel extends BaseMyRBTListItem {

    String defaultNameTuneText;
    int defaultImageResourceId;

    public RecommendedNameTuneModel() {
        // Resolved once, at construction, through the application instance, so the application
        // must already exist.
        defaultNameTuneText = BaselineApp.getApplication().getString(R.string.default_name_tune_label);
        // Stores a drawable resource id, not a URL; a view must load it as a resource.
        defaultImageResourceId = R.drawable.ic_launcher;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_RINGBACK_NAME_TUNE_RECOMMENDED;
    }

    public String getDefaultNameTuneText() {
        return defaultNameTuneText;
    }

    public void setDefaultNameTuneText(String defaultNameTuneText) {
        this.defaultNameTuneText = defaultNameTuneText;
    }

    public int getDefaultImageResourceId() {
        return defaultImageResourceId;
    }

    public void setDefaultImageResourceId(int defaultImageResourceId) {
        this.defaultImageResourceId = defaultImageResourceId;
    }

}

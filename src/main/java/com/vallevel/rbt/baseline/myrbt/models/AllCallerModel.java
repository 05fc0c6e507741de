/*
 * A fixed list row of type VIEW_TYPE_ALL_CALLERS whose title and subtitle are read from string
 * resources through the application instance.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;

public class AllCallerModel extends BaseMyRBTListItem {

    String titleText;
    String subTitleText;

    public AllCallerModel() {
        super();

        // The strings are resolved once, here, so a later resource or locale change does not reach
        // an existing instance.
        titleText = BaselineApp.getApplication().getString(R.string.tunes_set_for);
        subTitleText = BaselineApp.getApplication().getString(R.string.all_callers);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_ALL_CALLERS;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public String getTitleText() {
        return titleText;
    }

}

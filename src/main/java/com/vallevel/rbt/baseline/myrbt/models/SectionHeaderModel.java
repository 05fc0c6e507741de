/*
 * Section heading row with a name and a background colour, reported as row type 1.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;

public class SectionHeaderModel extends BaseMyRBTListItem {

    /**
     * Resolved from app resources at construction, so the application instance must exist first;
     * setLayoutBackgroundColor expects a colour value, not a resource id.
     */
    int layoutBackgroundColor = BaselineApp.getApplication().getResources().getColor(R.color.white);
    String sectionName;

    public int getLayoutBackgroundColor() {
        return layoutBackgroundColor;
    }

    public String getSectionName() {
        return sectionName;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public void setLayoutBackgroundColor(int layoutBackgroundColor) {
        this.layoutBackgroundColor = layoutBackgroundColor;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}

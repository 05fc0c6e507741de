package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Posted when a profile tune voice is picked; initLoad marks the pick made while the screen loads.
 */
public class LanguageSelectedEvent extends BaseEvent {

    private String languageSelected;
    private boolean initLoad;

    public LanguageSelectedEvent(Constants.Result result) {
        super(result);
    }

    public String getLanguageSelected() {
        return languageSelected;
    }

    public void setLanguageSelected(String languageSelected) {
        this.languageSelected = languageSelected;
    }

    public boolean isInitLoad() {
        return initLoad;
    }

    public void setInitLoad(boolean initLoad) {
        this.initLoad = initLoad;
    }
}

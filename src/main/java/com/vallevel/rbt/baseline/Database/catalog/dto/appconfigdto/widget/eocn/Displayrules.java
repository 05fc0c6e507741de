/*
 * Holds the "displayrules" part of the eocn widget config: the call sequence and the display
 * interval in days, both kept as Strings as Gson reads them from JSON.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.eocn;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.ecn.ConstantValues;

import java.io.Serializable;

public class Displayrules implements Serializable{

    @SerializedName("callsequence")
    public String callsequence;

    @SerializedName("displayinterval_days")
    public String displayintervalDays;

    /**
     * Returns a new instance on each call, with both rules taken from ConstantValues;
     * EOCN.getDefaultInstance uses it to build its fallback.
     */
    public static Displayrules getDefaultInstance(){
        Displayrules displayrules=new Displayrules();
        displayrules.setCallsequence(ConstantValues.DEFAULT_EOCN_CALL_SEQUENCE);
        displayrules.setDisplayintervalDays(ConstantValues.DEFAULT_EOCN_DISPLAY_INTERVAL_DAYS);
        return displayrules;
    }

    public String getCallsequence() {
        return callsequence;
    }

    public String getDisplayintervalDays() {
        return displayintervalDays;
    }

    public void setCallsequence(String callsequence) {
        this.callsequence = callsequence;
    }

    public void setDisplayintervalDays(String displayintervalDays) {
        this.displayintervalDays = displayintervalDays;
    }
}

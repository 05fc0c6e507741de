/*
 * Carries a Gson-mapped interval in minutes and a track id, and converts the interval to
 * milliseconds when read.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.error;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class AutoDetectProfileIdDTO implements Serializable {
    @SerializedName("interval_minutes")
    private String mIntervalInMinutes;
    @SerializedName("trackid")
    private String mTrackId;

    /**
     * A null interval gives 0; "5" gives 5 minutes = 300000 ms, and a non-numeric string makes
     * Long.parseLong throw NumberFormatException.
     */
    public long getIntervalInMillies() {
        return this.mIntervalInMinutes == null ? 0 : TimeUnit.MINUTES.toMillis(Long.parseLong(this.mIntervalInMinutes));
    }

    public String getmTrackId() {
        return this.mTrackId;
    }

    /**
     * Stores the raw minutes string as given, despite the method name.
     */
    public void setIntervalInMillies(String str) {
        this.mIntervalInMinutes = str;
    }

    public void setmTrackId(String str) {
        this.mTrackId = str;
    }
}

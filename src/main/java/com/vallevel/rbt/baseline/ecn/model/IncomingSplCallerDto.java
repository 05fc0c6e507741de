/*
 * A mutable record for one special caller that counts calls and holds the timestamps used to
 * decide whether to show the widget. Instances are created, updated and persisted as a set by the
 * show-widget handler, which reads these fields to apply its thresholds.
 */
package com.vallevel.rbt.baseline.ecn.model;

import java.io.Serializable;

public class IncomingSplCallerDto implements Serializable {


    private String phoneNumber;
    /**
     * This is the resolved contact name, or the number itself when no contact matches.
     */
    private String name;
    /**
     * Epoch milliseconds of the caller's last play-rule change; 0 means none has been recorded,
     * which blocks the widget for play-rule callers.
     */
    private long lastModificationTime;
    /**
     * Nothing in the shown code reads or writes this field.
     */
    private int numberOfDays;
    /**
     * This counts calls within one calendar day and is reset to 0 each time the widget is shown.
     */
    private int numberOfCalls;
    /**
     * This holds a Calendar.DAY_OF_YEAR value; 0 means no day has been recorded yet.
     */
    private int updatedDate;
    /**
     * Epoch milliseconds of when the widget was last shown; a value of 0 or less is read as never
     * shown.
     */
    private long lastWidgetShownTime;
    private boolean playruleExist;
    /**
     * This is the outcome of the last show-widget decision for this caller.
     */
    private boolean showWidget;

    public IncomingSplCallerDto() {
    }



    public long getLastModificationTime() {
        return lastModificationTime;
    }

    public long getLastWidgetShownTime() {
        return lastWidgetShownTime;

    }

    public String getName() {
        return name;
    }

    public int getNumberOfCalls() {
        return numberOfCalls;
    }

    public int getNumberOfDays() {
        return numberOfDays;
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }


    public int getUpdatedDate() {
        return updatedDate;
    }

    public boolean isPlayruleExist() {
        return playruleExist;
    }

    public boolean isShowWidget() {
        return showWidget;
    }

    public void setLastModificationTime(long lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }

    public void setLastWidgetShownTime(long lastWidgetShownTime) {
        this.lastWidgetShownTime = lastWidgetShownTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberOfCalls(int numberOfCalls) {
        this.numberOfCalls = numberOfCalls;
    }


    public void setNumberOfDays(int numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPlayruleExist(boolean playruleExist) {
        this.playruleExist = playruleExist;
    }

    public void setShowWidget(boolean showWidget) {
        this.showWidget = showWidget;
    }

    public void setUpdatedDate(int updatedDate) {
        this.updatedDate = updatedDate;
    }
}

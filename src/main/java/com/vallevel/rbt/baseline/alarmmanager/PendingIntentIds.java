/*
 * Fixed request codes for PendingIntents, so an alarm can later be found and cancelled by the same
 * code.
 */
package com.vallevel.rbt.baseline.alarmmanager;

public enum PendingIntentIds {
    ECN_TRACK_REFRESH_ALARM_ID(55);

    private final int value;

    PendingIntentIds(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

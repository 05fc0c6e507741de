package com.vallevel.rbt.baseline.ecn;

/**
 * ALARM_ID, REMINDER_DURATION and PHONE_STATE are nested enums. Each ALARM_ID keeps its own fixed
 * value, so an alarm can be found again after the process restarts.
 */
public class ConstantValues {



    public enum ALARM_ID{
        OPTION_ONE(2),
        OPTION_TWO(3),
        OPTION_THREE(5),
        OPTION_FOUR(4);

        private final int value;

         ALARM_ID(final int value) {
            this.value = value;
        }

        public int getValue() { return value; }
    }

    public enum REMINDER_DURATION{
        OPTION_ONE(10),
        OPTION_TWO(15),
        OPTION_THREE(30),
        OPTION_FOUR(45);

        private final long value;

        REMINDER_DURATION(final long value) {
            this.value = value;
        }

        public long getValue() { return value; }
    }

    public enum PHONE_STATE{
        RINGING,
        MISSED,
        RECEIVED,
        DISCONNECTED
    }


    public static String DEFAULT_EOCN_TRACK_REFRESH_TIME = "4320";
    public static String DEFAULT_EOCN_ONCHANGE_RESETORDER="true";
    public static String DEFAULT_EOCN_DISPLAY_INTERVAL_DAYS="15";
    public static String DEFAULT_EOCN_CALL_SEQUENCE="2";

    public static int EOCN_PHONE_NUMBER_TRIM_LENGTH = 10;

    /**
     * These are the Intent extra keys shared by ReminderAlarmHandler and ReminderAlarmReceiver.
     * Alarms already scheduled under an old key would deliver a null number and be skipped.
     */
    public static String PHONE_NUM = "phonenumber";
    public static String PHONE_NAME = "phonename";

}

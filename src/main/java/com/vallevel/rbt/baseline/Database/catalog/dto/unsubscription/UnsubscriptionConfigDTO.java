package com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "unsubscription" section: texts of the unsubscription confirmation and acknowledgement
 * screens.
 */
public class UnsubscriptionConfigDTO implements Serializable {

    public static class Unsubscribe implements Serializable {

        @SerializedName("confirmation_screen")
        ConfirmationScreenInfo confirmationScreenInfo;

        @SerializedName("acknowledgement_screen")
        AcknowlegementScreenInfo acknowlegementScreenInfo;

        public AcknowlegementScreenInfo getAcknowlegementScreenInfo() {
            return acknowlegementScreenInfo;
        }

        public ConfirmationScreenInfo getConfirmationScreenInfo() {
            return confirmationScreenInfo;
        }
    }

    public static class ConfirmationScreenInfo implements Serializable {

        @SerializedName("title")
        String title;

        @SerializedName("title2")
        String title2;

        public String getTitle() {
            return title;
        }

        public String getTitle2() {
            return title2;
        }
    }

    public static class AcknowlegementScreenInfo implements Serializable {

        @SerializedName("title")
        String title;

        @SerializedName("description")
        String description;

        @SerializedName("customercare")
        String customercare;

        public String getCustomercare() {
            return customercare;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }
    }

    @SerializedName("unsubscribe")
    Unsubscribe unsubscribe;

    public Unsubscribe getUnsubscribe() {
        return unsubscribe;
    }
}

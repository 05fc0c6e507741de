package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Message shown to a user group the service does not support.
 */
public class NonSupportedUserTypeDTO {

    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

/**
 * Posted by the OTP screens to leave them: after a general error the registration starts again
 * from the number, otherwise the auto-read screen opens again for the number carried here.
 */
public class BackPressedEvent {

    private boolean generalError;
    private String MSISDN;

    public boolean getGeneralError() {
        return generalError;
    }

    public void setGeneralError(boolean generalError) {
        this.generalError = generalError;
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public void setMSISDN(String MSISDN) {
        this.MSISDN = MSISDN;
    }
}

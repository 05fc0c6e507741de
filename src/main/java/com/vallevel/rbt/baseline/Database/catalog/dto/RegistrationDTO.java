/*
 * Holds registration settings read from JSON: MSISDN length limits, OTP length, sender ID and
 * timeout, and a prefix text. It is a plain Serializable holder with getters and setters, and no
 * value is checked.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegistrationDTO implements Serializable {

    @SerializedName("msisdn_length")
    int msisdnLength;

    @SerializedName("otp_length")
    int otpLength;

    @SerializedName("otp_senderid")
    String otpSenderId;

    @SerializedName("otp_timeout")
    long otpTimeout;

    @SerializedName("prefix_text")
    String prefixText;

     /**
      * The -1 default survives when this key is absent, because Gson creates the class through its
      * implicit no-argument constructor. The other int fields are left at 0 in that case.
      */
     @SerializedName("max_msisdn_length")
    int max_msisdn_length = -1;

    public int getMax_msisdn_length() {
        return max_msisdn_length;
    }

    public int getMsisdnLength() {
        return msisdnLength;
    }

    public int getOtpLength() {
        return otpLength;
    }

    public String getOtpSenderId() {
        return otpSenderId;
    }

    public long getOtpTimeout() {
        return otpTimeout;
    }

    public String getPrefixText() {
        return prefixText;
    }

    public void setMax_msisdn_length(int max_msisdn_length) {
        this.max_msisdn_length = max_msisdn_length;
    }

    public void setMsisdnLength(int msisdnLength) {
        this.msisdnLength = msisdnLength;
    }

    public void setOtpLength(int otpLength) {
        this.otpLength = otpLength;
    }

    public void setOtpSenderId(String otpSenderId) {
        this.otpSenderId = otpSenderId;
    }

    public void setOtpTimeout(long otpTimeout) {
        this.otpTimeout = otpTimeout;
    }

    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
    }
}

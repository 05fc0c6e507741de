/*
 * Maps the consent-gateway part of the catalog JSON through Gson, with nested objects under the
 * keys non_network_cg and wifi. The getters and setters only read and write those two fields. A
 * further method builds a separate NonNetworkCG filled with fixed messages, SMS prefix and reply
 * text, whatever JSON was parsed.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsentGateWayDTO implements Serializable {

	/**
	 * Null when the JSON lacks the key; its getter has no fallback.
	 */
	@SerializedName("non_network_cg")
	NonNetworkCG nonNetworkCG;

	@SerializedName("wifi")
	Wifi wifi;

	/**
	 * Creates a new object on each call and never reads or stores the nonNetworkCG field.
	 * sms_timeout is not set, so the object's getSms_timeout returns the "30000" default.
	 */
	public NonNetworkCG getDumyNonNetworkCGCheck() {
		NonNetworkCG mNonNetworkCG = new NonNetworkCG();
		mNonNetworkCG.setSupported("true");
		mNonNetworkCG.setMessage("Great choice! The App will send a confirmation SMS from your device to verify your mobile number.");
		mNonNetworkCG
				.setVerification_failed_message("Thank you for your request. We are unable to verify your mobile number. Please reply to SMS received from 50123XXXX within 60 minutes to activate callertune.");
		mNonNetworkCG
				.setVerification_cancelled_message("Verification has been cancelled since you have clicked on \u201cback\u201d button. Please reply to the SMS received from 5021XXXX within 60 minutes.");
		mNonNetworkCG
				.setNo_autoreply_message("Thank you for your request. Since you do not want app to send confirmation sms on your behalf. you can reply to SMS received from 50123XXXX within 60 minutes to activate callertune.");
		mNonNetworkCG
				.setNo_sms_permission_message("Application does not have required permission. Please reply to the SMS received from 5021XXXX within 60 minutes.");
		// Sender-id prefix as a literal string; the object's getter returns it unchanged.
		mNonNetworkCG.setSms_senderid_prefix("+9196");
		mNonNetworkCG.setSms_message_prefix("Thank you for your requesting caller tune, please confirm by reply this sms with 1.");
		// Overrides the reply text that NonNetworkCG would otherwise take from a string resource.
		mNonNetworkCG.setSms_autoreply_text("START");
		return mNonNetworkCG;
	}

	public NonNetworkCG getNonNetworkCG() {
		return nonNetworkCG;
	}

	public Wifi getWifi() {
		return wifi;
	}

	public void setNonNetworkCG(NonNetworkCG nonNetworkCG) {
		this.nonNetworkCG = nonNetworkCG;
	}

	public void setWifi(Wifi wifi) {
		this.wifi = wifi;
	}

}

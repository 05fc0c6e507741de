/*
 * Holds Gson-mapped settings for SMS-based verification and answers with defaults where a field is
 * absent. Getters for message, the no-autoreply and no-permission messages, the autoreply text and
 * the cancelled message fall back to string resources read through the static Utils.mContext. That
 * context must therefore be set before any of them is called with a null field. Prefix, timeout
 * and supported fall back to literal strings. The sender-id prefix and the failed message have no
 * fallback and can return null. Setters store values as given, so setting null brings back the
 * default.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.utils.Utils;

import java.io.Serializable;

public class NonNetworkCG implements Serializable {

	@SerializedName("supported")
	String supported;
	@SerializedName("message")
	String message;
	@SerializedName("verification_cancelled_message")
	String verification_cancelled_message;
	@SerializedName("verification_failed_message")
	String verification_failed_message;
	@SerializedName("no_autoreply_message")
	String no_autoreply_message;
	@SerializedName("no_sms_permission_message")
	String no_sms_permission_message;
	@SerializedName("sms_senderid_prefix")
	String sms_senderid_prefix;
	@SerializedName("sms_message_prefix")
	String sms_message_prefix;
	@SerializedName("sms_autoreply_text")
	String sms_autoreply_text;
	/**
	 * Read from the key sms_timeout_milliseconds but stored under a shorter field name.
	 */
	@SerializedName("sms_timeout_milliseconds")
	String sms_timeout;

	public String getMessage() {
		// Falls back to the custom_cg_title string resource.
		return message != null ? message : Utils.mContext.getString(R.string.custom_cg_title);
	}

	public String getNo_autoreply_message() {
		return no_autoreply_message != null ? no_autoreply_message : Utils.mContext.getString(R.string.cg_sms_click_on_no);
	}

	public String getNo_sms_permission_message() {
		return no_sms_permission_message != null ? no_sms_permission_message : Utils.mContext.getString(R.string.no_permission_error);
	}

	public String getSms_autoreply_text() {
		return String.valueOf(sms_autoreply_text != null ? sms_autoreply_text : Utils.mContext.getString(R.string.cg_yes));
	}

	public String getSms_message_prefix() {
		// Defaults to the literal "1".
		return sms_message_prefix != null ? sms_message_prefix : "1";
	}

	public String getSms_senderid_prefix() {
		// No default; returns null when the JSON omits the key.
		return sms_senderid_prefix;
	}

	public String getSms_timeout() {
		// Returned as a string, so callers needing a number must parse it; the default is "30000".
		return sms_timeout != null ? sms_timeout : "30000";
	}

	public String getSupported() {
		// A missing value reads as "false", so verification counts as unsupported unless the JSON
		// says otherwise.
		return supported != null ? supported : "false";
	}

	public String getVerification_cancelled_message() {
		return verification_cancelled_message != null ? verification_cancelled_message : Utils.mContext
				.getString(R.string.verification_failed_back_press);
	}

	public String getVerification_failed_message() {
		// Unlike the cancelled message, this has no resource fallback and may return null.
		return verification_failed_message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNo_autoreply_message(String no_autoreply_message) {
		this.no_autoreply_message = no_autoreply_message;
	}

	public void setNo_sms_permission_message(String no_sms_permission_message) {
		this.no_sms_permission_message = no_sms_permission_message;
	}

	public void setSms_autoreply_text(String sms_autoreply_text) {
		this.sms_autoreply_text = sms_autoreply_text;
	}

	public void setSms_message_prefix(String sms_message_prefix) {
		this.sms_message_prefix = sms_message_prefix;
	}

	public void setSms_senderid_prefix(String sms_senderid_prefix) {
		this.sms_senderid_prefix = sms_senderid_prefix;
	}

	public void setSms_timeout(String sms_timeout) {
		this.sms_timeout = sms_timeout;
	}

	public void setSupported(String supported) {
		this.supported = supported;
	}

	public void setVerification_cancelled_message(String verification_cancelled_message) {
		this.verification_cancelled_message = verification_cancelled_message;
	}

	public void setVerification_failed_message(String verification_failed_message) {
		this.verification_failed_message = verification_failed_message;
	}
}

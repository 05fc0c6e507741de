package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model Class for Nametune configuration field
 */
public class CreateNametuneDTO implements Serializable {

	/**
	 * Values stay as strings from the JSON, with no default, so an absent key reads as null.
	 */
	@SerializedName("supported")
	String isSupported;
	@SerializedName("notsupportedmessage")
	String messageNotSupported;
	@SerializedName("celebrityname")
	String celebrityName;

	/**
	 * Gson uses this no-argument constructor when creating instances.
	 */
	public CreateNametuneDTO() {
		super();
	}

	/**
	 * @return the celebrityName
	 */
	public String getCelebrityName() {
		return celebrityName;
	}

	/**
	 * @return the isSupported
	 */
	public String getIsSupported() {
		return isSupported;
	}

	/**
	 * @return the messageNotSupported
	 */
	public String getMessageNotSupported() {
		return messageNotSupported;
	}

	/**
	 * @param celebrityName
	 *            the celebrityName to set
	 */
	public void setCelebrityName(String celebrityName) {
		this.celebrityName = celebrityName;
	}

	/**
	 * @param isSupported
	 *            the isSupported to set
	 */
	public void setIsSupported(String isSupported) {
		this.isSupported = isSupported;
	}

	/**
	 * @param messageNotSupported
	 *            the messageNotSupported to set
	 */
	public void setMessageNotSupported(String messageNotSupported) {
		this.messageNotSupported = messageNotSupported;
	}

}

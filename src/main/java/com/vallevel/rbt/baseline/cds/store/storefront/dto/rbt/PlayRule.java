/*
 * Serializable rule linking an asset to a calling party and a schedule, with a reverse flag, a
 * profile subtype and billing info. Gson maps the annotated fields to lower-case JSON keys such as
 * "callingparty" and "selectioninfo". equals compares asset, calling party, id and schedule, while
 * hashCode mixes only asset, calling party and schedule, which still keeps equal rules hashing
 * alike. The reverse flag, subtype, billing info and calling party type play no part in either.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiBillingInfoDto;

import java.io.Serializable;

public class PlayRule implements Serializable{

	private static final long serialVersionUID = -2953441583333839133L;
	@SerializedName("asset")
	protected Asset asset;
	@SerializedName("callingparty")
	protected CallingParty callingparty;
	protected String id;
	@SerializedName("reverse")
	protected boolean reverse;
	@SerializedName("schedule")
	protected Schedule schedule;
	@SerializedName("selectioninfo")
	private ComboApiBillingInfoDto comboApiBillingInfoDto;

	@SerializedName("subtype")
	protected ProfileSubType subtype;
	/**
	 * Package-private and not annotated, so Gson uses the field name callingPartyType as its key;
	 * it is set only through its own setter and is not derived from callingparty.
	 */
	CallingParty.CallingPartyType callingPartyType;

	public PlayRule() {}

	public PlayRule(	String id, Schedule schedule) {
		this.id = id;
		this.schedule = schedule;
	}

	@Override
	public boolean equals(Object obj) {
		boolean returnValue = true;
		if (this == obj)
			returnValue = true;
		else if (obj == null)
			returnValue = false;
		else if (getClass() != obj.getClass())
			returnValue = false;
		else {
			PlayRule other = (PlayRule) obj;
			// The asset and calling party checks return false at the first mismatch; id and
			// schedule are then compared through returnValue instead.
			if (asset == null) {
				if (other.asset != null)
					return false;
			} else if (!asset.equals(other.asset))
				return false;
			if (callingparty == null) {
				if (other.callingparty != null)
					return false;
			} else if (!callingparty.equals(other.callingparty))
				return false;
			if (id == null ? other.id != null : !id.equals(other.id))
				returnValue = false;
			else if (schedule == null) {
				if (other.schedule != null)
					returnValue = false;
			} else if (!schedule.equals(other.schedule))
				returnValue = false;
		}
		return returnValue;
	}

	public Asset getAsset() {
		return asset;
	}

	public CallingParty.CallingPartyType getCallingPartyType() {
		return callingPartyType;
	}

	public CallingParty getCallingparty() {
		return callingparty;
	}

	public String getId() {
		return id;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public ProfileSubType getSubtype() {
		return subtype;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// id is left out, which is allowed because equals requires every field hashed here to
		// match; rules that differ only by id share a hash.
		result = prime * result + ((asset == null) ? 0 : asset.hashCode());
		result = prime * result
				+ ((callingparty == null) ? 0 : callingparty.hashCode());
		result = prime * result + ((schedule == null) ? 0 : schedule.hashCode());
		return result;
	}


	public boolean isReverse() {
		return reverse;
	}

	public void setAsset(Asset asset) {
		this.asset = asset;
	}


	public void setCallingPartyType(CallingParty.CallingPartyType callingPartyType) {
		this.callingPartyType = callingPartyType;
	}

	public void setCallingparty(CallingParty callingparty) {
		this.callingparty = callingparty;
	}

	public void setComboApiBillingInfoDto(ComboApiBillingInfoDto comboApiBillingInfoDto) {
		this.comboApiBillingInfoDto = comboApiBillingInfoDto;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public void setSubtype(ProfileSubType subtype) {
		this.subtype = subtype;
	}
}

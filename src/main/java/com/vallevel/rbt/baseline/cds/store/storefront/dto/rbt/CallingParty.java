package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;

/**
 * Who a play rule plays for: everybody (DEFAULT, id 0) or one caller (CALLER), whose id is the
 * caller's number.
 */
public class CallingParty implements Serializable {
	public enum CallingPartyType {
		CALLER, DEFAULT
	}

	private static final long serialVersionUID = 5084626123317945781L;
	private long id;
	private String name;
	private String phone_number;
	private CallingPartyType type;

	public CallingParty() {
	}

	public CallingParty(long id, String name, CallingPartyType type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public CallingParty(long id, String name, String phone_number, CallingPartyType type) {
		this.id = id;
		this.name = name;
		this.phone_number = phone_number;
		this.type = type;
	}

	/**
	 * Two calling parties are equal when id, name, phone number and type match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CallingParty other = (CallingParty) obj;
		if (id != other.id)
			return false;
		if (name == null ? other.name != null : !name.equals(other.name))
			return false;
		if (phone_number == null ? other.phone_number != null : !phone_number.equals(other.phone_number))
			return false;
		return type == other.type;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public CallingPartyType getType() {
		return type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((phone_number == null) ? 0 : phone_number.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setType(CallingPartyType type) {
		this.type = type;
	}
}

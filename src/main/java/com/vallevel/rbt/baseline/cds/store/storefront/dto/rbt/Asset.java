/*
 * Serializable base for a playable asset identified by a numeric id and an AssetType, with an
 * optional reference id and subtype. Equality and hashing use only id and type. Because equals
 * accepts any Asset subclass, a Shuffle and a plain Asset with the same id and type compare equal.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubtypeDTO;

import java.io.Serializable;

public class Asset implements Serializable {
	public enum AssetType {
		SHUFFLELIST("SHUFFLELIST"), SONG("SONG"), SYSTEMTONE("SYSTEMTONE");
		public static  String typeString;
		private AssetType(String value) {
		}
		public static String getString() {
			return typeString;
		}
		public static String getTypeString() {
			return typeString;
		}
	}
	private static final long serialVersionUID = -8132659241780781066L;
	protected long id;
	protected String reference_id;
	protected AssetType type;
	protected SubtypeDTO subtype;
	public Asset() {
		
	}
	
	public Asset(AssetType type) {
		this.type = type;
	}


	@Override
	public boolean equals(Object obj) {
		boolean returnValue = true; 
		if (this == obj)
			returnValue = true;
		else if (obj == null)
			returnValue = false;
		else if (!(obj instanceof Asset))
			returnValue = false;
		else {
			Asset other = (Asset) obj;
			if (id != other.id)
				returnValue = false;
			else if (type != other.type)
				returnValue = false;
		}
		return returnValue;
	}
	

	public long getId() {
		return id;
	}


	public String getReference_id() { return reference_id; }

	public SubtypeDTO getSubtype() {
		return subtype;
	}


	/**
	 * Returns the enum constant's name, for example "SONG"; type must be set first, since a null
	 * type throws NullPointerException here.
	 */
	public String getType() {
		return type.toString();
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XOR-ing its high and low halves; for example, id 2
		// with a null type gives 31*1+2=33, then 31*33+0=1023.
		result = prime * result + (int)(id ^ (id >>> 32));
		result = prime * result
				+ ((type == null) ? 0 : type.hashCode());
		return result;
	}


	public void setId(long id) {
		this.id = id;
	}


	public void setReference_id(String reference_id) {
		this.reference_id = reference_id;
	}

	public void setSubtype(SubtypeDTO subtype) {
		this.subtype = subtype;
	}


	public void setType(AssetType type) {
		this.type = type;
	}
	
	

}

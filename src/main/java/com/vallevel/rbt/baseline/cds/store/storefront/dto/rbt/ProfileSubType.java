package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;

/**
 * Kind of tune a play rule or asset is for, sent as {"type": ...}.
 */
public class ProfileSubType implements Serializable {
	public enum SubType {
		RINGBACK_MUSICTUNE, RINGBACK_NAMETUNE, RINGBACK_PROFILE
	}

	private static final long serialVersionUID = 3839212367707524391L;
	private SubType type;

	public ProfileSubType(SubType type) {
		this.type = type;
	}
}

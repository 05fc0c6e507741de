package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

public class Song extends Asset {
	private static final long serialVersionUID = 2816034370212469538L;

	public Song() {
		super();
		setType(AssetType.SONG);
	}
}

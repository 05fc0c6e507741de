package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.List;

/**
 * The songs in the user's library.
 */
public class AssetList {
	private List<Asset> assets;

	public List<Asset> getAssets() {
		return assets;
	}
}

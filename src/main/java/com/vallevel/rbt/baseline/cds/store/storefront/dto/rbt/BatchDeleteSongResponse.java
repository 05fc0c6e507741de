package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.List;

/**
 * Result of deleting songs from the library in one batch: the asset ids asked for, those removed,
 * and whether any failed.
 */
public class BatchDeleteSongResponse {
	private List<Long> assetsToBeDeleted;
	private List<Long> assetsRemoved;
	private boolean errorInRemovingAsset;

	public List<Long> getAssetsRemoved() {
		return assetsRemoved;
	}

	public boolean isErrorInRemovingAsset() {
		return errorInRemovingAsset;
	}

	public void setAssetsRemoved(List<Long> assetsRemoved) {
		this.assetsRemoved = assetsRemoved;
	}

	public void setAssetsToBeDeleted(List<Long> assetsToBeDeleted) {
		this.assetsToBeDeleted = assetsToBeDeleted;
	}

	public void setErrorInRemovingAsset(boolean errorInRemovingAsset) {
		this.errorInRemovingAsset = errorInRemovingAsset;
	}
}

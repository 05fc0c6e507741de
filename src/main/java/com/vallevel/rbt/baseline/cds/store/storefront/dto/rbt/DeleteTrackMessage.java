package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * A song removed from the library, and whether the removal followed the deletion of special
 * callers' play rules.
 */
public class DeleteTrackMessage {
	private long assetId;
	private boolean afterSpecialCallerPlayruleDeleteReq;

	public boolean isAfterSpecialCallerPlayruleDeleteReq() {
		return afterSpecialCallerPlayruleDeleteReq;
	}

	public void setAfterSpecialCallerPlayruleDeleteReq(boolean afterSpecialCallerPlayruleDeleteReq) {
		this.afterSpecialCallerPlayruleDeleteReq = afterSpecialCallerPlayruleDeleteReq;
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}
}

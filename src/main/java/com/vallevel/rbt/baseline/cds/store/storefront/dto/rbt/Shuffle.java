/*
 * Shuffle-list asset whose id is fixed by its shuffle type: setShuffleType gives BYCALL id 2 and
 * BYDAY id 1, and both constructors mark the asset SHUFFLELIST.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

public class Shuffle extends Asset{
	public enum ShuffleType {BYCALL, BYDAY}
	private static final long serialVersionUID = 1905314872031322461L;
	protected ShuffleType shuffleType;
	
	
	public Shuffle() {
		super();
		setType(AssetType.SHUFFLELIST);
	}


	public Shuffle(long id, ShuffleType shuffleType) {
		setShuffleType(shuffleType);
		setType(AssetType.SHUFFLELIST);
	}


	public ShuffleType getShuffleType() {
		return shuffleType;
	}


	public void setShuffleType(ShuffleType shuffleType) {
		this.shuffleType = shuffleType;
		// shuffleType must not be null, since equals is called on it.
		if (this.shuffleType.equals(ShuffleType.BYCALL))
			this.id = 2;
		else if (this.shuffleType.equals(ShuffleType.BYDAY))
			this.id = 1;
	}

}

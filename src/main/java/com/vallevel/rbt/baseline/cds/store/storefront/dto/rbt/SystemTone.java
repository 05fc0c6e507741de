/*
 * System-tone asset with a preview string; its constructor fixes the type SYSTEMTONE and the id 3,
 * so unchanged instances all compare equal under Asset.equals.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

public class SystemTone extends Asset{
	private static final long serialVersionUID = 6125164353347011944L;
	private String preview;
	
	
	public SystemTone() {
		super();
		setType(AssetType.SYSTEMTONE);
		this.id = 3;
	}


	public String getPreview() {
		return preview;
	}


	public void setPreview(String preview) {
		this.preview = preview;
	}

}

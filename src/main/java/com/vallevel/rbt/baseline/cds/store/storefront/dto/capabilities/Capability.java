package com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities;

/**
 * One capability of the user. The concrete class is chosen by the JSON "type" label (see
 * GsonFactoryStore), and "capability" says which kind it is.
 */
public class Capability {
	public enum CapabilityType {
		MODES
	}

	private CapabilityType capability;

	public CapabilityType getCapability() {
		return capability;
	}
}

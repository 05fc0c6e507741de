/*
 * Lists the push link capabilities and gathers their text values into the shared ALL list.
 */
package com.vallevel.rbt.baseline.pushnotification;

import java.util.ArrayList;
import java.util.List;

public enum Capabilities {

	GO_TO_ARTIST("go_to_artist"),

	GO_TO_CONTENT("go_to_content"),

	GO_TO_STORE("go_to_store"),;

	/**
	 * Sized to the number of constants and filled by the static block, which runs after every
	 * constant exists, in declaration order.
	 */
	public static final List<String> ALL = new ArrayList<String>(values().length);

	static {
		//It should support all possible capabilities!
		ALL.add(GO_TO_ARTIST.mText);
		ALL.add(GO_TO_CONTENT.mText);
		ALL.add(GO_TO_STORE.mText);
	}

	private final String mText;

	private Capabilities(String text) {
		mText = text;
	}
}

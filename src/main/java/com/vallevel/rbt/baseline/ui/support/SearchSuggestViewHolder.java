/*
 * Keeps a suggestion row's name view so that recycled rows skip the lookup.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.widget.TextView;

class SearchSuggestViewHolder {
		TextView mName;
	}

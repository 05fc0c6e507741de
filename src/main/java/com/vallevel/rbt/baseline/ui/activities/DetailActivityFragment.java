/*
 * Shows a fixed detail layout: onCreateView inflates it without attaching it to the container,
 * leaving the fragment manager to add it, and the empty public constructor lets the framework
 * recreate the fragment.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevel.rbt.baseline.R;

public class DetailActivityFragment extends Fragment {

	public DetailActivityFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_detail, container, false);

		return rootView;
	}
}

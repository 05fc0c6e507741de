/*
 * Loads the main layout and makes the toolbar inside it the activity's action bar.
 */
package com.vallevel.customview.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;

import com.vallevel.customview.R;

public class MainActivity extends AppCompatActivity {

	/**
	 * Method to initialise and setup toolbar
	 */
	private void setupToolbar() {
		// The Toolbar is nested inside a RelativeLayout with id toolbar, so it is found in two
		// steps.
		RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar);
		Toolbar toolbar = (Toolbar) toolbarLayout.findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupToolbar, because the lookups search it.
		setContentView(R.layout.activity_main);

		setupToolbar();
	}

}

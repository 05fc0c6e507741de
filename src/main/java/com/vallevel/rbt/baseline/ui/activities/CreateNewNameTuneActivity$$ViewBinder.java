/*
 * Copies four string resources into the activity's sign-up dialog fields when bound, looking each
 * one up through the context the finder derives from the binding source.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class CreateNewNameTuneActivity$$ViewBinder<T extends CreateNewNameTuneActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		Context context = finder.getContext(source);
		Resources res = context.getResources();
		target.signup_title = res.getString(R.string.signup_title);
		target.signup_init_info = res.getString(R.string.signup_init_info);
		target.signup_cancle_button = res.getString(R.string.signup_cancle_button);
		target.signup_subscribe_button = res.getString(R.string.signup_subscribe_button);
	}

	/**
	 * Nothing is released on unbind because only immutable strings were assigned.
	 */
	@Override
	public void unbind(T target) {

	}
}

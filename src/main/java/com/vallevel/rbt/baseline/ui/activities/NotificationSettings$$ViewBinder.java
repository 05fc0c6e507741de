/*
 * Binds NotificationSettings' annotated fields to views of the inflated layout: bind looks each id
 * up in the source and casts it to the field's type, and unbind sets the same four fields back to
 * null.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class NotificationSettings$$ViewBinder<T extends NotificationSettings> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent, so
        // every one of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.allNotifications, "field 'mAllSwitch'");
        target.mAllSwitch = finder.castView(view, R.id.allNotifications, "field 'mAllSwitch'");
        view = finder.findRequiredView(source, R.id.eocnNotifications, "field 'mEocnSwitch'");
        target.mEocnSwitch = finder.castView(view, R.id.eocnNotifications, "field 'mEocnSwitch'");
        view = finder.findRequiredView(source, R.id.eocn_layout, "field 'mEocnLayout'");
        target.mEocnLayout = finder.castView(view, R.id.eocn_layout, "field 'mEocnLayout'");
        view = finder.findRequiredView(source, R.id.view2, "field 'view'");
        // No cast is needed because the field is declared as a plain View.
        target.view = view;
    }

    @Override public void unbind(T target) {
        target.mAllSwitch = null;
        target.mEocnSwitch = null;
        target.mEocnLayout = null;
        target.view = null;
    }
}

/*
 * Wires the activity's three layout views and two button handlers once its content view exists,
 * and releases the views on unbind. bind finds each required view by id, casts it into the
 * matching target field, and attaches listeners that forward taps on the cancel and OK buttons to
 * the target's methods. unbind nulls only the three view fields and leaves the click listeners on
 * the views.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;

public class MPermissionsInformationActivity$$ViewBinder<T extends MPermissionsInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in that error, so a missing view fails at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.layoutPermissionsInfoRoot, "field 'permissionInfoRootLayout'");
    target.permissionInfoRootLayout = finder.castView(view, R.id.layoutPermissionsInfoRoot, "field 'permissionInfoRootLayout'");
    view = finder.findRequiredView(source, R.id.splashLayout, "field 'splashLayout'");
    target.splashLayout = finder.castView(view, R.id.splashLayout, "field 'splashLayout'");
    view = finder.findRequiredView(source, R.id.splash_text, "field 'splashText'");
    target.splashText = finder.castView(view, R.id.splash_text, "field 'splashText'");
    view = finder.findRequiredView(source, R.id.btnCancelPermission, "method 'cancelPermissionClicked'");
    // The debouncing listener ignores a second tap that lands before the first is handled, so one
    // quick double tap cannot call cancelPermissionClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.cancelPermissionClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnOkPermission, "method 'allowPermissionClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.allowPermissionClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the button listeners keep their reference to the target.
    target.permissionInfoRootLayout = null;
    target.splashLayout = null;
    target.splashText = null;
  }
}

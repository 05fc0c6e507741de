/*
 * Connects the contact form's fields and buttons to the inflated view. `bind` looks up each of the
 * six views by id, casts it to its field's type and stores it on `target`. The cancel and submit
 * buttons both get debounced listeners that call `buttonClickAction`, which branches on the view
 * id. `unbind` sets all six fields back to null.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.rbt.baseline.R;

public class ContactUsFragment$$ViewBinder<T extends ContactUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes `findRequiredView` fail with an error that includes the quoted
    // description.
    view = finder.findRequiredView(source, R.id.cancel_fb, "field 'button_cancel' and method 'buttonClickAction'");
    target.button_cancel = finder.castView(view, R.id.cancel_fb, "field 'button_cancel'");
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClickAction(v);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_fb, "field 'button_submit' and method 'buttonClickAction'");
    target.button_submit = finder.castView(view, R.id.submit_fb, "field 'button_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClickAction(v);
      }
    });
    // The four text inputs are bound for field access only and get no listeners.
    view = finder.findRequiredView(source, R.id.contactName, "field 'contact_Name'");
    target.contact_Name = finder.castView(view, R.id.contactName, "field 'contact_Name'");
    view = finder.findRequiredView(source, R.id.contactNumber, "field 'contact_MobileNumber'");
    target.contact_MobileNumber = finder.castView(view, R.id.contactNumber, "field 'contact_MobileNumber'");
    view = finder.findRequiredView(source, R.id.contactEmailId, "field 'contact_EmailID'");
    target.contact_EmailID = finder.castView(view, R.id.contactEmailId, "field 'contact_EmailID'");
    view = finder.findRequiredView(source, R.id.contactMessage, "field 'contact_Message'");
    target.contact_Message = finder.castView(view, R.id.contactMessage, "field 'contact_Message'");
  }

  @Override public void unbind(T target) {
    target.button_cancel = null;
    target.button_submit = null;
    target.contact_Name = null;
    target.contact_MobileNumber = null;
    target.contact_EmailID = null;
    target.contact_Message = null;
  }
}

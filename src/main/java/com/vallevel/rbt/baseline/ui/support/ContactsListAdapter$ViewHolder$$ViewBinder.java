/*
 * Connects three views in a contact row to the matching ViewHolder fields by resource id. bind
 * looks up each id and casts it to the field's type, failing with the quoted field name if a view
 * is absent, and unbind clears the same three fields.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class ContactsListAdapter$ViewHolder$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.support.ContactsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contactNameCallerListItem, "field 'callerName'");
    target.callerName = finder.castView(view, R.id.contactNameCallerListItem, "field 'callerName'");
    view = finder.findRequiredView(source, R.id.imgViewContactIconCallerListItem, "field 'callerPic'");
    target.callerPic = finder.castView(view, R.id.imgViewContactIconCallerListItem, "field 'callerPic'");
    view = finder.findRequiredView(source, R.id.imgViewContactRemoveCallerListItem, "field 'removeContact'");
    target.removeContact = finder.castView(view, R.id.imgViewContactRemoveCallerListItem, "field 'removeContact'");
  }

  /**
   * Nulling the fields drops the row's view references so they are not held after the row is
   * released.
   */
  @Override public void unbind(T target) {
    target.callerName = null;
    target.callerPic = null;
    target.removeContact = null;
  }
}

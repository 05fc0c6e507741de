/*
 * Connects an IndexTableActivity to its layout: bind looks up the add, cancel and search views by
 * id and assigns them to the target's fields, and unbind sets those fields back to null. The field
 * description passed with each lookup appears in ButterKnife's error when a required view is
 * missing.
 */
package com.vallevel.rbt.baseline.contact_list;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class IndexTableActivity$$ViewBinder<T extends IndexTableActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.AddContact = finder.castView((View) finder.findRequiredView(source, R.id.add_contact, "field 'AddContact'"), R.id.add_contact, "field 'AddContact'");
        target.CancelContact = finder.castView((View) finder.findRequiredView(source, R.id.cancel_contact, "field 'CancelContact'"), R.id.cancel_contact, "field 'CancelContact'");
        target.searchText = finder.castView((View) finder.findRequiredView(source, R.id.edt_tool_search, "field 'searchText'"), R.id.edt_tool_search, "field 'searchText'");
    }

    @Override
    public void unbind(T target) {
        target.AddContact = null;
        target.CancelContact = null;
        target.searchText = null;
    }
}

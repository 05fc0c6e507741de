/*
 * Callback for a remove click that passes the clicked view and its msisdn.
 */
package com.vallevel.rbt.baseline.ui.fragments.support;

import android.view.View;

public interface OnButtonClickListener {
    void onRemoveClick(View view, String msisdn);
}

/*
 * Spinner subclass with one protected no-argument constructor that passes a null Context up.
 */
package com.vallevel.customview;

import android.widget.Spinner;

public class CustomSpinner extends Spinner {


    protected CustomSpinner() {
        super(null);
    }
}

/*
 * CheckBox subclass with one protected no-argument constructor that passes a null Context up.
 */
package com.vallevel.customview;

import android.widget.CheckBox;

public class CustomCheckBox extends CheckBox {


    protected CustomCheckBox() {
        super(null);
    }
}

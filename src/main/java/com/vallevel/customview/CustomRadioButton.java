/*
 * RadioButton subclass with one protected no-argument constructor that passes a null Context up.
 */
package com.vallevel.customview;

import android.widget.RadioButton;

public class CustomRadioButton extends RadioButton {


    protected CustomRadioButton() {
        super(null);
    }
}

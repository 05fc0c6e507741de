/*
 * Button that gets its font from the XML attributes through FontManager. The Context-only
 * constructor, used when a button is built in code, skips this, so such buttons keep the default
 * font.
 */
package com.vallevel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.vallevel.customview.support.FontManager;

public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.applyCustomFont(this, context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontManager.applyCustomFont(this, context, attrs);
    }
}

/*
 * Text view that reads CustomFont attributes to underline its text and to load a typeface from a
 * file in the app's assets. Both steps are skipped in the layout editor's edit mode and when the
 * view is built without attributes.
 */
package com.vallevel.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            applyCustomFont(null);
        }
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyCustomFont(attrs);
        }
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            applyCustomFont(attrs);
        }
    }

    private void applyCustomFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFont);
            boolean underLine = typedArray.getBoolean(R.styleable.CustomFont_underline, false);
            if (underLine) {
                // OR-ing keeps any flags already set on the paint.
                setPaintFlags(getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
            }
            String fontName = typedArray.getString(R.styleable.CustomFont_font);
            if (fontName != null) {
                // The attribute value is used as a path inside assets, and a new typeface is
                // loaded for each view created.
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), fontName);
                getPaint().setTypeface(font);
            }
            // Recycled only after both values have been read.
            typedArray.recycle();
        }
    }
}

package com.vallevel.rbt.baseline.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Row that holds a selection spinner together with its icon and label. Screens attach their
 * click or touch listeners to the whole row.
 */
public class SpinnerLayout extends RelativeLayout {

    public SpinnerLayout(Context context) {
        super(context);
    }

    public SpinnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

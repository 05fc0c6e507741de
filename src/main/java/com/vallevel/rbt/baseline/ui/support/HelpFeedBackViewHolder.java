/*
 * Caches one row's name and arrow views for reuse by recycled rows.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.widget.ImageView;
import android.widget.TextView;

class HelpFeedBackViewHolder {
    TextView mName;
    ImageView mImgArrow;
}

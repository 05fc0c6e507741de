package com.vallevel.rbt.baseline.ui.support;

import android.widget.ImageView;
import android.widget.TextView;

/***
 * A class which is used to a hold reference to each row of listview
 */
class DrawerViewHolder {
    /**
     * Filled once per inflated row and kept in the row's tag.
     */
    ImageView mTrack_img;
    TextView mTrack_tittle;
}

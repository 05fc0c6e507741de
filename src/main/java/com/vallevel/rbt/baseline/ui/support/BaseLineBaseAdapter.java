package com.vallevel.rbt.baseline.ui.support;

import android.widget.BaseAdapter;

/**
 * Base for list and grid adapters whose rows can play a song preview. mPosition is the row whose
 * preview is running, or -1 when none is; AdapterPreviewController clears it when the preview
 * stops or pauses.
 */
public abstract class BaseLineBaseAdapter extends BaseAdapter {

    public int mPosition = -1;
}

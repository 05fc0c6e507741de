package com.vallevel.rbt.baseline.profile_tunes;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = space;

        final int childPosition = parent.getChildLayoutPosition(view);
        if (childPosition % 2 != 0) {
            outRect.left = space / 2;
        } else {
            outRect.right = space / 2;
        }
    }
}

/*
 * Pager adapter for the guiding tour that creates a TourFragment for each page from the ICON_IDS
 * drawables. The page count can be changed at runtime, which rebuilds every page.
 */
package com.vallevel.rbt.baseline.ui.fragments.support;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.fragments.TourFragment;

public class TourFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * ICON_IDS is static, so it is initialized before this field, and the count starts at five.
     */
    private int mCount = ICON_IDS.length;
    public static final int[] ICON_IDS = new int[]{R.drawable.tutorial_img1, R.drawable.tutorial_img2,
            R.drawable.tutorial_img3, R.drawable.tutorial_img4, R.drawable.tutorial_img5};

    public TourFragmentAdapter(FragmentManager fm, Activity activity) {
        super(fm);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo wraps images when the count exceeds the number of icons. For example,
        // position 7 gives 7 % 5 = 2, which is tutorial_img3.
        return TourFragment.newInstance(ICON_IDS[position % ICON_IDS.length]);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    public void setCount(int count) {
        // Counts outside 1 to 10 are ignored, and the current count stays unchanged.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }
}

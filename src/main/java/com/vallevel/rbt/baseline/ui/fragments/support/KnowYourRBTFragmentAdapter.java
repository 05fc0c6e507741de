/*
 * Pages through the tour images, one TourFragment per position. getCount starts at three, one page
 * per image, and setCount can raise it. Positions past the last image wrap around, so position 4
 * shows floater_img2 (4 % 3 = 1).
 */
package com.vallevel.rbt.baseline.ui.fragments.support;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.fragments.TourFragment;

public class KnowYourRBTFragmentAdapter extends FragmentStatePagerAdapter {

    public static final int[] ICON_IDS = {R.drawable.floater_img1,
            R.drawable.floater_img2, R.drawable.floater_img3};

    private int mCount = ICON_IDS.length;

    public KnowYourRBTFragmentAdapter(FragmentManager fm, Activity activity) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        return TourFragment.newInstance(ICON_IDS[position % ICON_IDS.length]);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Set the count
     * @param count
     * the new number of pages, applied only if between 1 and 10
     */
    public void setCount(int count) {
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the notifyDataSetChanged in setCount recreate every page.
        return POSITION_NONE;
    }
}

/*
 * Supplies one fragment per entry of a list it shares with ContentPagerActivity, so entries added
 * or removed there appear after notifyDataSetChanged. getItemPosition answers POSITION_NONE for
 * every fragment, so a data change rebuilds all pages. getItemId adds baseId to the position, and
 * notifyChangeInPosition raises baseId so FragmentPagerAdapter looks fragments up under new ids
 * instead of reusing old ones.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;

import java.io.Serializable;
import java.util.List;

public class ContentPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    List<Object> ringbacksList;
    String contentItemType;
    private boolean isFromMyRBT;

    public ContentPagerAdapter(Context context, FragmentManager fragmentManager, String contentItemType, List<Object> ringbacksList, boolean isFromMyRBT) {
        super(fragmentManager);
        this.context = context;
        this.contentItemType = contentItemType;
        this.ringbacksList = ringbacksList;
        this.isFromMyRBT = isFromMyRBT;
    }

    /**
     * A RingbackDTO whose subtype is RINGBACK_MUSICTUNE (case-insensitive) becomes a
     * MusicSingleContentFragment. Any other RingbackDTO becomes a ProfileTuneSingleContentFragment
     * with the track, the from_my_rbt flag and a profile group id looked up by song id. A
     * ManualProfileItem passes only its own id as the group id, and any other type yields null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        Object object = ringbacksList.get(position);
        if (object instanceof RingbackDTO) {
            RingbackDTO ringbackDTO = (RingbackDTO) object;
            if (null != ringbackDTO.getSubType() && null != ringbackDTO.getSubType().getType() &&
                    ringbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())) {
                fragment = new MusicSingleContentFragment();
                bundle.putSerializable("ringbackDTO", (Serializable) object);
                fragment.setArguments(bundle);
            } else {
                fragment = new ProfileTuneSingleContentFragment();
                bundle.putSerializable("trackDetails", ringbackDTO);
                bundle.putBoolean("from_my_rbt", isFromMyRBT);
                String profileGroupID = ManualProfileTunesHandler.getInstance(context).getProfileTuneChartIdBySongId(ringbackDTO.getID());
                bundle.putString("profile_group_id", profileGroupID);
                fragment.setArguments(bundle);
            }

        } else if (object instanceof ManualProfileChartDTO.ManualProfileItem) {
            ManualProfileChartDTO.ManualProfileItem profileItem = (ManualProfileChartDTO.ManualProfileItem) object;
            fragment = new ProfileTuneSingleContentFragment();
            bundle.putString("profile_group_id", profileItem.getId());
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return ringbacksList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // Raising baseId shifts every id at once. With 5 items and n = 2, baseId grows by 7, so
        // position 0 now reports id 7.
        return baseId + position;
    }

    private int baseId = 0;

    public void notifyChangeInPosition(int n) {
        baseId += getCount() + n;
    }
}

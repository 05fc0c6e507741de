/*
 * Hosts a two-tab pager of profile tunes, manual and auto-detect, with a SmartTabLayout strip
 * above it. onCreateView looks up the views, and onActivityCreated, which runs after it, builds
 * the page list and adapter and wires them to the pager and tab strip. EventBus events reach this
 * fragment through the registration done in BaseFragment.onCreate. They either switch the visible
 * tab or replace one page's entry and rebuild the pages. While playback is flagged as running,
 * each page selection also rebuilds the pages and posts a TabScrolledEvent.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.myrbt.events.NoTunesActionsClickEvent;
import com.vallevel.rbt.baseline.cds.profiletunes.events.ProfileTunesViewAllTunesClickEvent;
import com.vallevel.rbt.baseline.io.sharedpref.SharedPrefSource;
import com.vallevel.rbt.baseline.profile_tunes.ProfileTunesManualTabFragment;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.SimpleTabProvider;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class TabProfileTunesFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Ordered page list shared with the adapter: index 0 is the manual tab and index 1 the
     * auto-detect tab, and both event handlers rely on that order.
     */
    FragmentPagerItems pages;
    FragmentStatePagerItemAdapter adapter;
    /**
     * Argument key under which each page receives its ProfileTuneTabType.
     */
    public static String TAB_TYPE = "tab_type";
    private ViewPager mViewPager;
    private SmartTabLayout mSmartTabLayout;
    private FragmentManager mFragmentManager;
    private Fragment mFragmentAtPos0;
    private boolean showTutorialForManualTunes;
    private boolean showTutorialForAutoDetectTunes;
    private Logger sLogger;

    public TabProfileTunesFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both flags are read from shared preferences each time the activity is created, one per
        // tab type.
        showTutorialForManualTunes = SharedPrefSource.getInstance(getActivity()).showTutorialAgainProfileTunes(ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.MANUAL);
        showTutorialForAutoDetectTunes = SharedPrefSource.getInstance(getActivity()).showTutorialAgainProfileTunes(ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.AUTO_DETECT);

        // Each page carries its tab type as a serializable argument under TAB_TYPE, so the page
        // fragment can read which tab it fills.
        pages = FragmentPagerItems.with(getActivity())
                .add(getActivity().getResources().getString(R.string.profile_tunes_page_tab_manual), ProfileTunesManualTabFragment.class, new Bundler().putSerializable(TAB_TYPE,ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.MANUAL).get())
                .add(getActivity().getResources().getString(R.string.profile_tunes_page_tab_auto_detect), ProfileTunesAutoDetectTabFragment.class, new Bundler().putSerializable(TAB_TYPE,ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.AUTO_DETECT).get())
                .create();
        // Returning POSITION_NONE for every object makes notifyDataSetChanged drop and recreate
        // all pages. That is how a replaced entry in pages, or a refresh from onPageSelected,
        // becomes visible.
        adapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), pages) {
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };

        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both page fragments alive while the other one is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        // Must follow setAdapter, because the tab strip builds its tabs from the pager's adapter
        // using the custom tab view set in onCreateView.
        mSmartTabLayout.setViewPager(mViewPager);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onPrepareOptionsMenu on this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_profile_tunes, container, false);

        ButterKnife.bind(this, view);

        // Kept in fields because onActivityCreated, which runs after this method, uses them to
        // wire the adapter.
        mViewPager = (ViewPager) view.findViewById(R.id.viewpagerMusicTab);
        mFragmentManager = getFragmentManager();
        mSmartTabLayout = (SmartTabLayout) view.findViewById(R.id.tabLayoutMusicTab);
        mSmartTabLayout.animate();
        // Installed before setViewPager is called in onActivityCreated, so each tab is inflated
        // from tab_item with its title in tab_title.
        SimpleTabProvider provider = new SimpleTabProvider(getContext(),R.layout.tab_item, R.id.tab_title);
        mSmartTabLayout.setCustomTabView(provider);

        sLogger = Logger.getLogger(getActivity().getClass());

        return view;
    }


    @Subscribe
    public void onEventMainThread(NoTunesActionsClickEvent event) {
        // MANUAL_PROFILE selects page 0 and AUTO_PROFILE selects page 1; any other action type
        // leaves the pager as it is.
        if (event.getDto() == NoTunesActionsClickEvent.ActionType.MANUAL_PROFILE){
            mViewPager.setCurrentItem(0);
        }else if (event.getDto() == NoTunesActionsClickEvent.ActionType.AUTO_PROFILE){
            mViewPager.setCurrentItem(1);
        }
    }

    @Subscribe
    public void onEventMainThread(ProfileTunesViewAllTunesClickEvent event) {



        // Swaps the entry for the clicked tab's page, then notifyDataSetChanged recreates the
        // pages from the updated list, since getItemPosition returns POSITION_NONE. Any other tab
        // type only triggers the rebuild.
        if (event.getDto() == ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.MANUAL){
            pages.set(0, FragmentPagerItem.of(getActivity().getString(R.string.profile_tunes_page_tab_manual), ProfileTunesManualTabFragment.class));
        }else if (event.getDto() == ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType.AUTO_DETECT){
            pages.set(1, FragmentPagerItem.of(getActivity().getString(R.string.profile_tunes_page_tab_auto_detect), ProfileTunesAutoDetectTabFragment.class));
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The Handler binds to the thread running this callback, which is the main thread for
        // pager events. A delay of 0 defers the rebuild until the current page-change dispatch has
        // returned, instead of changing the adapter inside it.
        Handler handler = new Handler();
        // Runs only while playback is flagged as running; otherwise selecting a page changes
        // nothing here.
        if (MusicPlayBackIntent.isPlaying) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new TabScrolledEvent());
                }
            }, 0);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Both items must exist in the menu, because findItem returns null for a missing id and
        // setVisible would then throw.
        MenuItem allMyProfileTunes = menu.findItem(R.id.menu_select_language);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        allMyProfileTunes.setVisible(false);
        searchMenuItem.setVisible(false);
    }

}

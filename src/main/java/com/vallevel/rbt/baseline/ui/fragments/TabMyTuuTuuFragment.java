/*
 * Builds the My-tunes tab as a pager with two fixed tabs and up to two more that app configuration
 * switches on, and runs a chain of requests that loads the user's purchased tones. When the
 * activity is created, a non-empty RBT_STATUS setting starts the purchased-songs request. Its
 * result triggers the default play-rules request, and that handler then sends one batch request
 * for the details of every tone in the user's list. The handlers post a sticky
 * RefreshMyRBTFragmentEvent wherever the chain ends, on success or failure, and set
 * BaselineApp.IsMyRBTScreenToBeRefreshed to record whether a reload is still needed. Two more
 * handlers swap what the first two pages show, tracked through the static flags.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDefaultPlayRulesListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetPurchasedRBTSongsListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetTracksBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleListEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTSongsListEvent;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.BackPressEvent;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.PlayRuleReceivedEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshSingleContentActivityEvent;
import com.vallevel.rbt.baseline.ui.support.ShowTunesForAllCallersEvent;
import com.vallevel.rbt.baseline.ui.support.SimpleTabProvider;
import com.vallevel.rbt.baseline.utils.ApiGenerator;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

public class TabMyTuuTuuFragment extends BaseFragment {

    private static final Logger sLogger = Logger.getLogger(TabMyTuuTuuFragment.class);
    FragmentPagerItems pages;
    /**
     * Set when ShowTunesForAllCallersEvent switches page 1 to the all-callers tune list; a back
     * press restores the page only while this and IsCallersFragmentShowing are both true.
     */
    public static boolean IsAllCallerTuneFragmentShowing = false;

    /**
     * True while page 1 is the selected page; it is updated only in onPageSelected, so it stays
     * false until the first page change.
     */
    public static boolean IsCallersFragmentShowing = false;

    FragmentStatePagerItemAdapter adapter;
    /**
     * Last value read from the RBT_STATUS user setting; an empty value skips the library requests
     * entirely.
     */
    public static String status = "";

    /**
     * Read from the container's tag; when non-zero it becomes the pager's view id and tag, and the
     * pager opens on index 2.
     */
    int id;

    private boolean isProfileTunesFeatureEnabled;
    private boolean isNameTunesFeatureEnabled;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        status = UserSettingsDataSource.getInstance(getActivity()).getUserSettings("RBT_STATUS").getValue();

        // With no RBT status there is nothing to fetch, so the refresh event is posted at once;
        // posting it sticky lets a subscriber that registers later still receive it.
        if (!status.isEmpty()) {
            GetPurchasedRBTSongsListRequest.newRequest().build(getActivity()).execute();
        } else {
            Log.d("MyRBTMusic", "post refresh");
            EventBus.getDefault().postSticky(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onPrepareOptionsMenu to be called, which hides the language and search
        // items.
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_my_rbt, container, false);
        ButterKnife.bind(this, rootView);
        // The flags must be loaded before the pager items are built, because they decide whether
        // the third and fourth tabs exist.
        loadAppConfigFlags();
        // The cast expects the host to have tagged the container with an Integer.
        if (container.getTag() != null) {
            id = (int) container.getTag();
        }


        ViewPager mViewPagerMusicTab = (ViewPager) rootView.findViewById(R.id.viewpagerMusicTab);

        // There are at most four tabs, so a limit of four keeps every page alive once it is
        // created and switching tabs does not rebuild them.
        mViewPagerMusicTab.setOffscreenPageLimit(4);

        SmartTabLayout mTabLayoutMusicTab = (SmartTabLayout) rootView.findViewById(R.id.tabLayoutMusicTab);

        SimpleTabProvider mTabProvider = new SimpleTabProvider(getContext(), R.layout.tab_item, R.id.tab_title);

        // The order fixes the indexes the rest of the class uses: 0 is the tunes list and 1 the
        // callers page. The feature tabs follow in this order, so with both features on, name
        // tunes is index 3, and with only name tunes on it is index 2.
        FragmentPagerItems.Creator pagerItemsCreator = FragmentPagerItems.with(getActivity())
                .add(getActivity().getResources().getString(R.string.myrbt_tab_tunes), MyTuuTuuMusicFragment.class)
                .add(getActivity().getResources().getString(R.string.home_page_tab_profile_tunes), MyTuuTuuCallersFragment.class);

        if (isProfileTunesFeatureEnabled)
            pagerItemsCreator.add(getActivity().getResources().getString(R.string.myrbt_tab_profile_tunes_tab_title), ProfileTunesMyRbtTab.class);
        if (isNameTunesFeatureEnabled)
            pagerItemsCreator.add(getActivity().getResources().getString(R.string.myrbt_tab_name_tunes_tab_title), MyRBTNameTunesFragment.class);


        pages = pagerItemsCreator.create();


        // Returning POSITION_NONE makes the pager destroy and recreate its pages on each
        // notifyDataSetChanged, which the swap handlers below rely on after pages.set.
        adapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(),
                pagerItemsCreator.create()) {

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };

        mViewPagerMusicTab.setAdapter(adapter);

        if (id != 0) {
            mViewPagerMusicTab.setTag(id);
            mViewPagerMusicTab.setId(id);
        }

        mTabLayoutMusicTab.setCustomTabView(mTabProvider);

        // Tabs share the width evenly only when there are two or three of them; with four they
        // keep their own widths.
        mTabLayoutMusicTab.setDistributeEvenly(pages.size() < 4);

        mTabLayoutMusicTab.setViewPager(mViewPagerMusicTab);

        // With only two tabs, ViewPager clamps index 2 to the last page, index 1.
        if (id != 0) {
            mViewPagerMusicTab.setTag(id);
            mViewPagerMusicTab.setCurrentItem(2);
        }

        mTabLayoutMusicTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                //check the position and set value
                TabMyTuuTuuFragment.IsCallersFragmentShowing = (position == 1);

                Handler handler = new Handler();


                // TabScrolledEvent is sent only while playback is on. Posting through a Handler
                // with zero delay runs it after this page-change callback returns, not inside it.
                if (MusicPlayBackIntent.isPlaying) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new TabScrolledEvent());

                        }
                    }, 0);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        BaselineApp.getApplication().setMyTuuTuuViewPager(mViewPagerMusicTab);


        return rootView;
    }


    /**
     * Last step of the load chain: receives the ringback details requested in one batch by the
     * play-rules handler.
     */
    @Subscribe
    public void onEventMainThread(RingbackBatchEvent event) {


        if (event.getResult() == Constants.Result.SUCCESS) {
            BaselineApp.IsMyRBTScreenToBeRefreshed = false;

            // Each detail is stored on its own, so a failing item is logged and skipped without
            // stopping the rest.
            for (RingbackDTO dto : event.getmDto().getRingbackList()) {

                try {
                    ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().setSongDetail(dto);
                } catch (Exception e) {
                    Log.d(TabMyTuuTuuFragment.class.getSimpleName(), "set song detail error");
                }

            }

            Log.d("MyRBTMusic", "post refresh");

            // Both refresh events go out only after every detail has been stored, so listeners
            // read the filled list.
            EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));

            EventBus.getDefault().postSticky(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

            // The flag is cleared before posting, so each refresh request gets the single-content
            // refresh only once.
            if (HomeActivity.isFromMyRBTRefreshRequest) {
                HomeActivity.isFromMyRBTRefreshRequest = false;
                EventBus.getDefault().postSticky(new RefreshSingleContentActivityEvent(Constants.Result.SUCCESS));
            }

        } else {
            // A failure marks the screen for a later reload but still posts the refresh event with
            // SUCCESS as its result, as every failure path in this class does.
            BaselineApp.IsMyRBTScreenToBeRefreshed = true;
            UiUtilities.showToast(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);

            Log.d("MyRBTMusic", "post refresh");

            EventBus.getDefault().postSticky(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
        }

    }


    /**
     * Middle step: stores the play rules, then always goes on to the batch details request below,
     * even when the rules call failed.
     */
    @Subscribe
    public void onEventMainThread(PlayRuleListEvent event) {
        final BaselineApp baseLineapp = (BaselineApp) Utils.mContext;
        PlayRuleList dto;
        if (event.getResult() == Constants.Result.SUCCESS) {
            BaselineApp.IsMyRBTScreenToBeRefreshed = false;
            dto = event.getDto();
            // An empty rule list posts the refresh at once; the batch request below may still post
            // another refresh later.
            if (dto.getCount() == 0) {
                EventBus.getDefault().postSticky(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
            }
            ((BaselineApp) Utils.mContext).onPlayRuleListRecieved(dto);
            EventBus.getDefault().post(new PlayRuleReceivedEvent(Constants.Result.SUCCESS));
        } else {
            BaselineApp.IsMyRBTScreenToBeRefreshed = true;
            // The error is tagged with the play-rule API key before its message is looked up for
            // the toast.
            event.getErrorResponse().setApiKey(ApiKey.GET_PLAYRULE_API);

            Log.d("MyRBTMusic", "post refresh");
            EventBus.getDefault().postSticky(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

            UiUtilities.showToast(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);

        }

        // request the ringback details of every tone in the user's list in one batch
        if (baseLineapp.getUserRbtToneListDTO().getUserRBTToneList().size() > 0) {
            BatchRequestListDTO objRequest = new BatchRequestListDTO();

            // Batch item ids start at 1 and follow list order, so with three tones the items get
            // ids 1, 2 and 3.
            int counter = 1;
            List<UserRBTToneDTO> mList = baseLineapp.getUserRbtToneListDTO().getUserRBTToneList();
            for (UserRBTToneDTO mDto : mList) {
                objRequest.batchItems.add(generateRequestObject(mDto.getSongId(), counter));
                counter++;
            }

            new GetTracksBatchRequest(getActivity(), objRequest).execute();
        }
    }


    /**
     * First step of the chain: resets the app's global variables, stores the purchased library,
     * then requests the default play rules.
     */
    @Subscribe
    public void onEventMainThread(PurchasedRBTSongsListEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {

            BaselineApp.IsMyRBTScreenToBeRefreshed = false;

            final BaselineApp baseLineapp = (BaselineApp) Utils.mContext;
            baseLineapp.InitializeGlobalVariables();

            AssetList dto = event.getDto();

            ((BaselineApp) Utils.mContext).onUserLibraryReceived(dto);
            GetDefaultPlayRulesListRequest.newRequest().build(getActivity()).execute();

        } else {
            BaselineApp.IsMyRBTScreenToBeRefreshed = true;
            UiUtilities.showToast(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);

            Log.d("MyRBTMusic", "post refresh");

            EventBus.getDefault().postSticky(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));


        }
    }


    /**
     * Undoes ShowTunesForAllCallersEvent. Only when page 1 is selected and showing all-caller
     * tunes does a back press put the callers fragment back on page 1 and reset page 0 to the
     * library.
     */
    @Subscribe
    public void onEventMainThread(BackPressEvent event) {
        if (IsAllCallerTuneFragmentShowing && IsCallersFragmentShowing) {
            IsAllCallerTuneFragmentShowing = false;

            pages.set(1, FragmentPagerItem.of(getActivity().getResources().getString(R.string.home_page_tab_profile_tunes),
                    MyTuuTuuCallersFragment.class,
                    new Bundler().putSerializable("TYPE", "SHOW_ALL_CALLER_TUNES").get()
            ));

            // Page 0 is rebuilt with the home_page_tab_music title, which differs from the
            // myrbt_tab_tunes title it had when first created.
            pages.set(0, FragmentPagerItem.of(getActivity().getResources().getString(R.string.home_page_tab_music),
                    MyTuuTuuMusicFragment.class,
                    new Bundler().putSerializable("TYPE", "SHOW_LIBRARY").get()
            ));
            adapter.notifyDataSetChanged();

        }
    }


    /**
     * Switches page 1 to the music fragment in SHOW_ALL_CALLER_TUNES mode; the flag set here is
     * what the BackPressEvent handler checks before switching it back.
     */
    @Subscribe
    public void onEventMainThread(ShowTunesForAllCallersEvent event) {
        IsAllCallerTuneFragmentShowing = true;
        pages.set(1, FragmentPagerItem.of(getActivity().getResources().getString(R.string.home_page_tab_profile_tunes),
                MyTuuTuuMusicFragment.class,
                new Bundler().putSerializable("TYPE", "SHOW_ALL_CALLER_TUNES").get()
        ));

        pages.set(0, FragmentPagerItem.of(getActivity().getResources().getString(R.string.home_page_tab_music),
                MyTuuTuuMusicFragment.class,
                new Bundler().putSerializable("TYPE", "SHOW_LIBRARY").get()
        ));
        adapter.notifyDataSetChanged();

    }


    /**
     * Builds one GET entry for the batch request. The URL is the batch host, then the catalog
     * server name, version, response type, storefront id, content, ringback and the song id, with
     * the mode parameter repeated for album, track, bundle and playlist. For songId 42 and counter
     * 3, the item gets id 3 and a URL whose path ends in content/ringback/42.
     */
    private BatchItemRequestDTO generateRequestObject(long songId, int counter) {
        String resourceUrl = ApiGenerator.getHostUrlForBatchBody();
        String MODE = "mode";
        Uri uri = Uri.parse(resourceUrl)
                .buildUpon()
                .appendPath(Configuration.SERVER_NAME_CATALOG)
                .appendPath(Configuration.getVersion())
                .appendPath(Configuration.getResponseType())
                .appendPath(Configuration.getStorefrontID() + "")
                .appendPath("content")
                .appendPath("ringback")
                .appendPath(songId + "")
                .appendQueryParameter(MODE, ContentItemType.ALBUM.toString())
                .appendQueryParameter(MODE, ContentItemType.TRACK.toString())
                .appendQueryParameter(MODE, ContentItemType.BUNDLE.toString())
                .appendQueryParameter(MODE, ContentItemType.PLAYLIST.toString())
                .build();


        String url = uri.toString();


        BatchItemRequestDTO batchItem = new BatchItemRequestDTO();
        batchItem.id = counter;
        batchItem.url = url;
        batchItem.method = "GET";

        return batchItem;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem languageMenuItem = menu.findItem(R.id.menu_select_language);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        languageMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
    }

    /**
     * Reads the ProfileTune and NameTune module maps from the app configuration; a feature is on
     * only when its value is exactly the string true, compared case-sensitively.
     */
    private void loadAppConfigFlags() {
        HashMap<String, String> data;

        data = BaselineApp.getApplication().getApplicationConfiguration()
                .get(AppConfigConstants.Modules.ProfileTune.toString());
        isProfileTunesFeatureEnabled = data.get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString()).contentEquals("true");
        data = BaselineApp.getApplication().getApplicationConfiguration()
                .get(AppConfigConstants.Modules.NameTune.toString());
        isNameTunesFeatureEnabled = data.get(AppConfigConstants.NameTune.NameTuneFeature.toString()).contentEquals("true");
    }

}

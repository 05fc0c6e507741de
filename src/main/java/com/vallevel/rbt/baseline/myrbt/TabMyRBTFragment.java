package com.vallevel.rbt.baseline.myrbt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRBTRefreshEvent;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.myrbt.Adapter.MyRbtRecyclerAdapter;
import com.vallevel.rbt.baseline.myrbt.models.BaseMyRBTListItem;
import com.vallevel.rbt.baseline.myrbt.models.ContentGroupHeaderModel;
import com.vallevel.rbt.baseline.myrbt.models.MyRBTAllListItems;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneRecommendedModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackNametuneTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.SpecialCallerModel;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.ContactDetailActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.activities.UnsubscriptionActivity;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTLocally;
import com.vallevel.rbt.baseline.ui.support.TabPositionChecker;

import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * My Tunes tab of the home screen. MyRBTPresenter builds the sections (user status, tunes set for
 * all callers, for special callers, not set, special contacts, recommended) and this tab shows
 * them in one RecyclerView and opens the screen of the row the user taps.
 */
public class TabMyRBTFragment extends BaseFragment implements IMyRBTContract.IView,
        MyRbtRecyclerAdapter.OnItemClickListener {

    /**
     * Full lists of every section, also the rows beyond the five a section shows.
     */
    public static MyRBTAllListItems myRBTAllListItems = new MyRBTAllListItems();

    /**
     * Activity the presenter shows its dialogs in.
     */
    public static Activity alretDailogActivity;

    private MyRBTPresenter mPresenter;
    private MyRbtRecyclerAdapter mAdapter;
    private List<BaseMyRBTListItem> mMyRbtList = new ArrayList<>();
    private ProgressBar mProgressBar;
    private View mUnsubscribeButton;
    private ChangeTabPositionListener mChangeTabPositionListener;

    /**
     * Implemented by the host activity, which switches its tabs.
     */
    public interface ChangeTabPositionListener {
        void onChangeTab(int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mChangeTabPositionListener = (ChangeTabPositionListener) context;
    }

    @Override
    public void onDetach() {
        if (alretDailogActivity == getActivity()) {
            alretDailogActivity = null;
        }
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_my_rbt, container, false);
        alretDailogActivity = getActivity();
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.myrbt_progress);
        mUnsubscribeButton = rootView.findViewById(R.id.myrbt_unsubscribe_button);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.myrbt_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MyRbtRecyclerAdapter(getActivity(), mMyRbtList, this, getActivity(), this);
        recyclerView.setAdapter(mAdapter);
        return rootView;
    }

    /**
     * The first resume builds the list. Later ones rebuild it, from the server when a tune was set
     * or removed meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter == null) {
            mPresenter = new MyRBTPresenter(this);
            showProgress(true);
            mPresenter.init();
        } else {
            refreshMyRbt(BaselineApp.IsMyRBTScreenToBeRefreshed);
        }
    }

    @Override
    public void onPause() {
        stopPreview();
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mPresenter != null && BaselineApp.IsMyRBTScreenToBeRefreshed) {
            refreshMyRbt(true);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_select_language).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
    }

    /**
     * The tunes are fetched again only for a subscribed user who is not new; otherwise, or when
     * not asked, the list is rebuilt from the tunes already held.
     */
    private void refreshMyRbt(boolean fromServer) {
        boolean fetchTunes = fromServer && mPresenter.checkUserIsSubscribed() && !mPresenter.isUserIsNew();
        mPresenter.refreshInit(!fetchTunes);
    }

    private void stopPreview() {
        if (mAdapter != null && mAdapter.mPosition != -1) {
            mAdapter.stopMusic();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshMyRBTLocally event) {
        if (mPresenter != null) {
            refreshMyRbt(false);
        }
    }

    @Subscribe
    public void onEventMainThread(MyRBTRefreshEvent event) {
        if (mPresenter != null) {
            refreshMyRbt(true);
        }
    }

    @Subscribe
    public void onEventMainThread(TabScrolledEvent event) {
        stopPreview();
    }

    @Override
    public void showProgress(boolean b) {
        mProgressBar.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateMyRBTList(List<BaseMyRBTListItem> myRbtManagerList) {
        showProgress(false);
        mMyRbtList = myRbtManagerList;
        mAdapter.setData(myRbtManagerList);
    }

    @Override
    public void setupUnsubscriptionButton() {
        mUnsubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UnsubscriptionActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        showUnsubscriptionButton(mPresenter.isUserActive());
    }

    @Override
    public void showUnsubscriptionButton(Boolean isSubscribed) {
        mUnsubscribeButton.setVisibility(isSubscribed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(BaseMyRBTListItem item) {
        switch (item.getViewType()) {
            case BaseMyRBTListItem.VIEW_TYPE_USER_STATUS_HEADER:
                onUserStatusButtonClick();
                break;

            case BaseMyRBTListItem.VIEW_TYPE_CONTENT_GROUP_HEADER:
                onContentGroupButtonClick(((ContentGroupHeaderModel) item).getSubType());
                break;

            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_NAME_TUNE_RECOMMENDED:
                startNameTuneSearch();
                break;

            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_LIBRARY_PROFILE:
            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_LIBRARY:
                openLibraryTune(item);
                break;

            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_LIBRARY_NAMETUNE:
                Intent nameTuneIntent = new Intent(getActivity(), NameTuneSingleActivity.class);
                nameTuneIntent.putExtra("trackDetails", ((RingbackNametuneTuneLibraryModel) item).getRingbackDTO());
                nameTuneIntent.putExtra("from_my_rbt", true);
                startActivity(nameTuneIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;

            case BaseMyRBTListItem.VIEW_TYPE_SPECIAL_CALLER:
                Intent contactIntent = new Intent(getActivity(), ContactDetailActivity.class);
                contactIntent.putExtra("CONTACT_DETAIL_EXTRA", ((SpecialCallerModel) item).getContactDetailsDTO());
                contactIntent.putExtra("ACTIVITY_TYPE", "CONTACT_DETAIL");
                startActivity(contactIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;

            case BaseMyRBTListItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_RECOMMENDED:
                openRecommendedTune((RingbackMusicTuneRecommendedModel) item);
                break;

            default:
                break;
        }
    }

    /**
     * A user who has not registered is sent to registration; a registered one, who has no tunes
     * set yet, to the music tab to pick one.
     */
    private void onUserStatusButtonClick() {
        if (!mPresenter.checkUserIsSubscribed()) {
            ((BaseNetworkActivity) getActivity()).showRegistrationScreen(getActivity(), 101, false);
        } else {
            mChangeTabPositionListener.onChangeTab(TabPositionChecker.getMusicTabIndex());
        }
    }

    /**
     * The "view more" button of a section opens its full list; the buttons of the recommended
     * groups lead to where more of those tunes are.
     */
    private void onContentGroupButtonClick(Constants.SubType subType) {
        switch (subType) {
            case MYRBT_SET_FOR_ALL_CALLERS:
            case MYRBT_SET_FOR_SPECIAL_CALLERS:
            case MYRBT_SET_FOR_NONE:
            case MYRBT_SPECIAL_CONTACT:
                Intent listIntent = new Intent(getActivity(), DetailListScreenActivity.class);
                listIntent.putExtra("List Type", subType);
                startActivity(listIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;

            case RINGBACK_MUSICTUNE:
                Intent chartIntent = new Intent(getActivity(), ChartViewActivity.class);
                chartIntent.putExtra(ChartViewActivity.CHART_DTO, mPresenter.getRecommendedMusicChartDTO());
                startActivity(chartIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;

            case RINGBACK_PROFILE:
                mChangeTabPositionListener.onChangeTab(TabPositionChecker.getProfileTabIndex());
                break;

            case RINGBACK_NAMETUNE:
                startNameTuneSearch();
                break;

            default:
                break;
        }
    }

    private void startNameTuneSearch() {
        Intent intent = new Intent(getActivity(), SearchSuggestionsActivity.class);
        intent.putExtra(SearchSuggestionsActivity.IsNameTuneSearchReq, true);
        intent.putExtra(SearchSuggestionsActivity.IsNameTuneSearchReqFromMyrbt, true);
        startActivity(intent);
    }

    /**
     * Opens the pager over the music and profile tunes of the section the row is in, at the tapped
     * tune. An auto profile tune is not among them and opens alone.
     */
    private void openLibraryTune(BaseMyRBTListItem item) {
        RingbackDTO selectedTune = ((RingbackMusicTuneModel) item).getRingbackDTO();
        List<RingbackDTO> sectionTunes;
        Constants.SubType section = getSectionOf(item);
        if (section == Constants.SubType.MYRBT_SET_FOR_ALL_CALLERS) {
            sectionTunes = mPresenter.getSetMusicAndProfileTunesForAllCallers();
        } else if (section == Constants.SubType.MYRBT_SET_FOR_SPECIAL_CALLERS) {
            sectionTunes = mPresenter.getSetMusicAndProfileTunesForSpecialCallers();
        } else {
            sectionTunes = mPresenter.getAllInactiveTunes();
        }
        boolean isInSection = false;
        for (RingbackDTO tune : sectionTunes) {
            if (tune.getID().equals(selectedTune.getID())) {
                isInSection = true;
            }
        }
        if (!isInSection) {
            sectionTunes = new ArrayList<>();
            sectionTunes.add(selectedTune);
        }
        Intent intent = new Intent(getActivity(), ContentPagerActivity.class);
        intent.putExtra(ContentPagerActivity.BUNDLE_KEY_RINGBACK_LIST, (Serializable) sectionTunes);
        intent.putExtra(ContentPagerActivity.BUNDLE_KEY_CONTENT_TYPE, ContentItemType.RINGBACK_TONE.toString());
        intent.putExtra(ContentPagerActivity.BUNDLE_KEY_SELECTED_SONG_ID, selectedTune.getID());
        intent.putExtra("from_my_rbt", true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Sub type of the content group header above the row, or null when there is none.
     */
    private Constants.SubType getSectionOf(BaseMyRBTListItem item) {
        for (int i = mMyRbtList.indexOf(item); i >= 0; i--) {
            if (mMyRbtList.get(i) instanceof ContentGroupHeaderModel) {
                return ((ContentGroupHeaderModel) mMyRbtList.get(i)).getSubType();
            }
        }
        return null;
    }

    /**
     * A recommended profile opens the pager over the recommended profile charts or tunes, whichever
     * kind it is; a recommended music tune opens the pager over the recommended chart, which pages
     * on from the tunes already loaded.
     */
    private void openRecommendedTune(RingbackMusicTuneRecommendedModel recommendedModel) {
        RingbackDTO ringbackDTO = recommendedModel.getRingbackDTO();
        Intent intent = new Intent(getActivity(), ContentPagerActivity.class);
        if (recommendedModel.getSubType() == Constants.SubType.RINGBACK_PROFILE) {
            if (ringbackDTO.getType() == ContentItemType.CHART) {
                intent.putExtra(ContentPagerActivity.BUNDLE_KEY_RINGBACK_LIST, (Serializable) mPresenter.getRecommendedProfileCharts());
                intent.putExtra(ContentPagerActivity.BUNDLE_KEY_CONTENT_TYPE, ContentItemType.PROFILE_TUNE_CHART.toString());
            } else {
                intent.putExtra(ContentPagerActivity.BUNDLE_KEY_RINGBACK_LIST, (Serializable) mPresenter.getRecommendedProfileRingbacks());
                intent.putExtra(ContentPagerActivity.BUNDLE_KEY_CONTENT_TYPE, ContentItemType.RINGBACK_TONE.toString());
            }
        } else if (recommendedModel.getSubType() == Constants.SubType.RINGBACK_MUSICTUNE) {
            ChartDTO recommendedChart = mPresenter.getRecommendedMusicChartDTO();
            intent.putExtra(ContentPagerActivity.BUNDLE_KEY_RINGBACK_LIST, (Serializable) recommendedChart.getRingbackTunes());
            intent.putExtra(ContentPagerActivity.BUNDLE_KEY_CONTENT_TYPE, ContentItemType.RINGBACK_TONE.toString());
            intent.putExtra(ContentPagerActivity.BUNDLE_KEY_PAGINATION_OFFSET, recommendedChart.getItems().size());
            intent.putExtra(ContentPagerActivity.BUNDLE_KEY_PAGINATION_TOTAL_ITEM_COUNT, recommendedChart.getTotalItemCount());
            intent.putExtra(ContentPagerActivity.BUNDLE_KEY_PAGINATION_CHART_ID, recommendedChart.getChartID());
        } else {
            return;
        }
        intent.putExtra(ContentPagerActivity.BUNDLE_KEY_SELECTED_SONG_ID, ringbackDTO.getID());
        intent.putExtra("from_my_rbt", true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }
}

/*
 * Shows the user's name tunes in a grid, with an empty-state layout and entry points to a
 * name-tune search. onCreateView inflates and binds the layout, creates the floater controller and
 * wires the search button. onActivityCreated then either shows the progress bar or fills the grid
 * through showContent and refreshUi, which read the tune list from the application object. Event
 * bus callbacks refresh the grid, stop playback when tabs scroll, and hide the bottom header when
 * the subscription list arrives.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomGridView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.FloaterController;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.MyRBTNameTunesGridAdapter;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.ui.support.SearchSuggestionAdapter;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.util.List;

public class MyRBTNameTunesFragment extends BaseFragment {
    /**
     * Created in onCreateView and used by onActivityCreated and the subscription event, so neither
     * may run before the view exists.
     */
    private FloaterController mFloater;

    CustomGridView mGridView;
    @Bind(R.id.bottomHeaderLayout)RelativeLayout mBottomHeaderLayout;
    List<UserRBTToneDTO> nameTunesList;
    private MyRBTNameTunesGridAdapter adapter;

    ProgressBar mProgressBar;

    // shown when the user has no name tunes
    private RelativeLayout notunesLayout;
    Button mButtonSearchNameTunes;
    private String query;
    private CustomEditText editNametuneSearch;
    private ListView listSearch;
    private SearchSuggestionAdapter suggestAdapter;
    private CoordinatorLayout coordinatorLayout;

    public void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // While TabMyTuuTuuFragment.status is non-empty, only the spinner is shown; the grid is
        // filled later by showContent, for example on RefreshMyRBTFragmentEvent.
        if (!TabMyTuuTuuFragment.status.isEmpty())
            showProgressBar();
        else
            showContent();

        // The status is refreshed for inactive users, and for active users only when the floater
        // is already visible.
        if (!BaselineApp.isActiveUser() || mFloater.getVisibility()) {
            mFloater.refreshRBTStatus();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_myrbt_nametunes, container, false);

        ButterKnife.bind(this, v);

        mGridView = (CustomGridView) v.findViewById(R.id.gridViewMyRBTNameTune);
        mGridView.setExpanded(true);

        mFloater = new FloaterController(getActivity(), v);
        // Looks up the same id ButterKnife bound above, so the field keeps the same view
        // reference.
        mBottomHeaderLayout = (RelativeLayout) v.findViewById(R.id.bottomHeaderLayout);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBarMyRbtNameTune);
        mButtonSearchNameTunes = (Button) v.findViewById(R.id.bSearchNameTuneMyRBTNameTune);
        mButtonSearchNameTunes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reports an analytics event labelled with query before opening the
                // search screen.
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_myrbt),
                        getResources().getString(R.string.category_nametune_search),
                        getResources().getString(R.string.action_nametune_search_myrbt), query);
                loadNameTuneToolBarSearch();

            }
        });
        notunesLayout = (RelativeLayout) v.findViewById(R.id.notunes_layout);

        return v;
    }



    @OnClick(R.id.noTunesSearchLayout)
    public void OnClickShowSearchMusic(View v) {
        loadNameTuneToolBarSearch();
    }

    /**
     * Both search entry points end here. Both extras are set, marking the request as a name-tune
     * search started from this tab.
     */
    private void loadNameTuneToolBarSearch() {
        Intent in = new Intent(getActivity(), SearchSuggestionsActivity.class);
        in.putExtra(SearchSuggestionsActivity.IsNameTuneSearchReq, true);
        in.putExtra(SearchSuggestionsActivity.IsNameTuneSearchReqFromMyrbt, true);
        getActivity().startActivity(in);
    }

    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent event) {
        // On success the hosting activity is cast to ChildFragment.OnRegistrationCompleted, so it
        // must implement that interface. The bottom header is hidden whatever the result.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ((ChildFragment.OnRegistrationCompleted) getActivity()).onCompleteRegistration();
        }
        mBottomHeaderLayout.startAnimation(mFloater.getHideAnimation());
        mBottomHeaderLayout.setVisibility(View.GONE);

    }

    @Subscribe
    public void onEventMainThread(TabScrolledEvent scrollEvent) {
        stopMusicService();
    }

    @Subscribe
    public void onEventMainThread(RefreshMyRBTFragmentEvent refreshMyRBTFragmentEvent) {
        showContent();
    }

    /**
     * Sets the spinner to GONE after showContent's hideProgressBar made it INVISIBLE, so it no
     * longer takes space. A non-empty list gets a fresh adapter on each call; an empty list shows
     * the no-tunes layout and removes the grid's adapter.
     */
    void refreshUi() {
        mProgressBar.setVisibility(View.GONE);
        // The list is read from the application object on each call, so the grid reflects whatever
        // that shared object holds at that moment.
        nameTunesList = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getAllNameTunes();

        // Display no tunes
        if (nameTunesList.size() > 0) {
            notunesLayout.setVisibility(View.GONE);
            adapter = new MyRBTNameTunesGridAdapter(getActivity(), nameTunesList, mGridView);
            mGridView.setAdapter(adapter);
        } else {
            notunesLayout.setVisibility(View.VISIBLE);
            mGridView.setAdapter(null);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The screen view is reported only when the tab becomes visible while attached, because
        // getActivity returns null before attachment.
        if (isVisibleToUser && getActivity() != null)
            Configuration.getInstance().doSendGAForScreen(getActivity().getString(R.string.screen_nametune_myrbt));
    }


    public void showContent() {
        hideProgressBar();
        refreshUi();
    }

    /**
     * Tints the indeterminate drawable with the configured colour in MULTIPLY mode before showing
     * it. mProgressBar must already be set by onCreateView.
     */
    public void showProgressBar() {
        mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        mProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Stops the item at the player's current position. A position of -1 means nothing to stop, and
     * nothing is done before the grid has an adapter.
     */
    public void stopMusicService() {
        if (adapter != null) {
            int position = MusicPlayBackIntent.getCurrentPlayerPosition();
            if (position != -1) {
                adapter.stopPlayer(position);
            }
        }
    }
}

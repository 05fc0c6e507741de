/*
 * Shows the user's tune library as a grid, or a "no tunes" panel whose text depends on whether a
 * stored RBT status exists. onCreateView binds the views, finds the progress overlay and creates
 * the floater controller. onActivityCreated then either shows the spinner, while
 * TabMyTuuTuuFragment.status is non-empty, or renders content at once. EventBus handlers show the
 * spinner when a purchase list or play-rule request arrives. The sticky RefreshMyRBTFragmentEvent
 * hides the spinner and re-renders through showContent. Playback started from the grid is stopped
 * on pause and on tab scroll.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.myrbt.events.NoTunesActionsClickEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTSongsListEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.FloaterController;
import com.vallevel.rbt.baseline.ui.support.GetPlayRuleRequestingEvent;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.MyLibraryGridAdapter;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class MyTuuTuuMusicFragment extends BaseFragment
{
    private final Logger sLogger = Logger.getLogger(MyTuuTuuMusicFragment.class);

    @Bind(R.id.gridviewMyTuutuuMusicLibrary)
    CustomGridView gridview;
    @Bind(R.id.containerNoTunes)
    RelativeLayout noTunesContainer;
    @Bind(R.id.tvNoTunesTitle)
    CustomTextView NoTunesSeleted;
    @Bind(R.id.tvNoTunesSubTitle)
    CustomTextView NoTunesSelectedSubtitle;
    @Bind(R.id.bottomHeaderLayout)
    RelativeLayout mBottomHeaderLayout;
    @Bind(R.id.root_layout)
    RelativeLayout mRootLayout;

    @Bind(R.id.imgViewMainNoTunes)
    ImageView noTunesImageView;

    /**
     * Stays null until showContent finds at least one library song, which is why stopMusicService
     * checks it.
     */
    MyLibraryGridAdapter adapter;

    /**
     * Found with findViewById rather than ButterKnife, so it is null before onCreateView;
     * showProgressBar and hideProgressBar guard on it.
     */
    RelativeLayout progressBarContainer;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    private FloaterController mFloater;

    public MyTuuTuuMusicFragment()
    {
        // Required empty public constructor
    }


    @OnClick(R.id.noTunesSearchLayout)
    public void OnClickShowSearchMusic(View v)
    {
        // The fragment does not navigate itself; it posts the chosen action for whatever
        // subscriber handles NoTunesActionsClickEvent.
        EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.SEARCH));
    }

    @OnClick(R.id.noTunesLatestMusicLayout)
    public void OnClickShowLatestMusic(View v)
    {
        EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.LATEST_MUSIC));
    }

    public void showProgressBar()
    {
        // Only the container is checked; progressBar is assigned in the same place, so both are
        // expected to be set together.
        if (progressBarContainer != null)
        {
            // The tint is reapplied with MULTIPLY on every show and needs getActivity() to be
            // non-null.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color), android.graphics.PorterDuff.Mode.MULTIPLY);
            progressBarContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar()
    {
        if (progressBarContainer != null)
        {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout.
            progressBarContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        Log.d("MyRBTMusic", "on create");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mytutu_music, container, false);

        // Must run before gridview and noTunesImageView are used on the following lines, which
        // would otherwise be null.
        ButterKnife.bind(this, view);
        gridview.setExpanded(true);
        // onActivityCreated and the subscription-event handler both dereference mFloater, so they
        // depend on this running first.
        mFloater = new FloaterController(getActivity(), view);


        progressBarContainer = (RelativeLayout)view.findViewById(R.id.mytutu_music_progress);
        progressBar = (ProgressBar)view.findViewById(R.id.mytuutuuMusicProgressBar);

        noTunesImageView.setImageResource(R.drawable.no_tunes_music);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Log.d("MyRBTMusic", "oncreated");
        // A non-empty status means a load is in progress, so the spinner stays up until the
        // refresh event arrives; an empty status renders immediately.
        if (!TabMyTuuTuuFragment.status.isEmpty())
        {
            showProgressBar();
        } else
        {
            showContent();

        }
        boolean isActive = BaselineApp.isActiveUser();
        // The floater's RBT status is refreshed for inactive users, or whenever the floater is
        // already showing.
        if (!isActive || mFloater.getVisibility())
        {
            mFloater.refreshRBTStatus();
        }
    }

    public void stopMusicService()
    {
        if (adapter != null)
        {
            // -1 means nothing is playing, so there is nothing to stop.
            int playingPosition = MusicPlayBackIntent.getCurrentPlayerPosition();

            if (playingPosition != -1)
            {
                adapter.stopPlayer(playingPosition);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        stopMusicService();
    }

    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent userEvent)
    {
        // On success the activity is cast to ChildFragment.OnRegistrationCompleted, so the hosting
        // activity must implement it or this throws ClassCastException.
        if (userEvent.getResult().equals(Constants.Result.SUCCESS))
        {
            sLogger.i("UserEvent Successful");

            ((ChildFragment.OnRegistrationCompleted)getActivity()).onCompleteRegistration();
        }

        // Runs for every result, success or not: the bottom header animates out and is then
        // removed from layout.
        mBottomHeaderLayout.startAnimation(mFloater.getHideAnimation());
        mBottomHeaderLayout.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEventMainThread(TabScrolledEvent event)
    {
        stopMusicService();
    }

    @Subscribe
    public void onEventMainThread(PurchasedRBTSongsListEvent event)
    {
        if(event.getResult()== Constants.Result.SUCCESS)
        {
            showProgressBar();
        }

    }

    @Subscribe
    public void onEventMainThread(GetPlayRuleRequestingEvent event)
    {
        showProgressBar();
    }

    /**
     * Being sticky, the most recent refresh posted before this fragment registered is still
     * delivered, so content is rendered even if the load finished early.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(RefreshMyRBTFragmentEvent event)
    {

        Log.d("MyRBTMusic", "refresh logic");
        // Notifies other listeners, for example the profile tune view, that the library has been
        // refreshed.
        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
        hideProgressBar();
        showContent();
    }

    public void showContent()
    {


        hideProgressBar();


        String msistdnValue = UserSettingsDataSource.getInstance(getActivity())
                .getUserSettings("MSISDN").getValue();
        String value = UserSettingsDataSource.getInstance(getActivity())
                .getUserSettings("RBT_STATUS").getValue();
        // A non-empty stored RBT_STATUS is treated as a subscriber; an empty one selects the
        // non-subscriber texts. getValue() is assumed to return non-null.
        if (!value.isEmpty())
        {
            List<UserRBTToneDTO> myLibrarySongs = ((BaselineApp)getActivity().getApplicationContext())
                    .getUserRbtToneListDTO().getMyLibrarySongs();

            // Subscriber

            if (myLibrarySongs != null && myLibrarySongs.size() > 0)
            {
                noTunesContainer.setVisibility(View.INVISIBLE);
                adapter = new MyLibraryGridAdapter(getActivity(), myLibrarySongs, gridview);

                gridview.setAdapter(adapter);
            }else{
                noTunesContainer.setVisibility(View.VISIBLE);
                NoTunesSeleted.setText(getString(R.string.no_tunes_music_subscriber_title));
                NoTunesSelectedSubtitle.setText(R.string.no_tunes_music_subscriber_sub_title);
            }
        }else{
            noTunesContainer.setVisibility(View.VISIBLE);
            NoTunesSeleted.setText(getString(R.string.no_tunes_music_non_subscriber_title));
            NoTunesSelectedSubtitle.setText(R.string.no_tunes_music_non_subscriber_sub_title);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends the screen name to analytics each time the fragment becomes visible to the user,
        // not when it is hidden.
        if (isVisibleToUser)
        {
            Configuration.getInstance().doSendGAForScreen(this.getResources().getString(R.string.my_music_frag));
        }
    }



}

/*
 * Shows the subscriber's ringback-tone callers as a grid, or an empty state with prompts when
 * there is nothing to show. onCreateView inflates and binds the views and builds the floater
 * controller, and onActivityCreated either shows a progress bar or fills the grid through
 * ShowContent. Bus events later toggle the progress bar or call ShowContent again. ShowContent
 * reads subscription status from the settings store and the tone list from the application object.
 * It caches that tone list so onItemClick can open either a contact's detail screen or the
 * all-callers screen.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.NoTunesActionsClickEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTSongsListEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.ContactDetailActivity;
import com.vallevel.rbt.baseline.ui.activities.TunesForAllCallersActivity;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.ContactsAdapter;
import com.vallevel.rbt.baseline.ui.support.FloaterController;
import com.vallevel.rbt.baseline.ui.support.GetPlayRuleRequestingEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyTuuTuuCallersFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    /**
     * Per-fragment logger used by the subscription event handler.
     */
    private final Logger                        sLogger                           = Logger.getLogger(MyTuuTuuCallersFragment.class);

    @Bind(R.id.bottomHeaderLayout) RelativeLayout mBottomHeaderLayout;
    @Bind(R.id.gridviewMyTuuTuuCallers) CustomGridView       mGridView;               //Callers grid
    @Bind(R.id.containerNoSpecialCallers) RelativeLayout noSpecialCallersContainer;       //Incase No special callers are selected
    @Bind(R.id.containerDefaultTunePlaying) RelativeLayout defaultToneContainer;          //If default tone playing
    @Bind(R.id.tvNoTunesTitle) CustomTextView             NoTunesSeleted;            //If no subscriber selected
    @Bind(R.id.tvNoTunesSubTitle) CustomTextView          NoTunesSelectedSubtitle;   //If no subscriber selected
    @Bind(R.id.imgViewMainNoTunes) ImageView              noTunesImageView;          //If no subscriber selected
    /**
     * These two progress views are looked up by hand in initView rather than bound, so they stay
     * null until onCreateView has run.
     */
    ProgressBar                                           progressBar;
    RelativeLayout                                        progressBarContainer;
    private Activity mActivity;
    /**
     * Cached by ShowContent from the application object; onItemClick reads it when the all-callers
     * entry is tapped.
     */
    UserRBTToneListDTO                                    userRBTToneList;
    private FloaterController                             mFloater;


    /**
     * Picks one of three states. An empty RBT_STATUS value means not subscribed: an empty grid and
     * non-subscriber empty-state texts. A subscriber with active songs gets the contact grid with
     * an extra first cell. A subscriber without active songs gets an empty grid and subscriber
     * texts. If the application has no tone list yet, nothing but the progress bar changes.
     */
    private void ShowContent() {
        hideProgressBar();
        if (UserSettingsDataSource.getInstance(getActivity()).getUserSettings("RBT_STATUS").getValue().isEmpty())
        {    //if user is not subscribed yet.
            mGridView.setAdapter(new ContactsAdapter(getContext(), R.layout.grid_contact_allcaller_item, new ArrayList<>()));
            defaultToneContainer.setVisibility(View.VISIBLE);
            NoTunesSeleted.setText(getString(R.string.no_tunes_caller_non_subscriber_title));
            NoTunesSelectedSubtitle.setText(R.string.no_tunes_caller_non_subscriber_sub_title);
        }
        else       //Subscribed user
        {
            // The tone list is held on the application object, so this cast needs BaselineApp to
            // be the app's Application class.
            UserRBTToneListDTO toneList = ((BaselineApp) getActivity().getApplicationContext()).getUserRbtToneListDTO();
            if (toneList != null) {
                userRBTToneList = toneList;
                if (userRBTToneList.isActiveSongsAvailableInList())  //if there are active songs in the list.
                {
                    defaultToneContainer.setVisibility(View.INVISIBLE);
                    List<ContactDetailsDTO> contacts = userRBTToneList.getAllContacts();
                    if (userRBTToneList.isTonesSetForSpecialCallers()) {
                        noSpecialCallersContainer.setVisibility(View.INVISIBLE);
                    } else {
                        noSpecialCallersContainer.setVisibility(View.VISIBLE);
                    }
                    // The first cell stands for all callers: status "0" when a tone is set for all
                    // callers, "-1" when not. Inserting it at index 0 is what makes onItemClick
                    // treat position 0 specially.
                    String selectionStatus = userRBTToneList.isTonesSetForAllCallers() ? "0" : "-1";
                    contacts.add(0, new ContactDetailsDTO(selectionStatus));     // entry for all callers
                    mGridView.setAdapter(new ContactsAdapter(getContext(), R.layout.grid_contact_allcaller_item, contacts));
                } else    //Subscribed user but has no tunes for any callers. so add no tunes adapter
                {
                    mGridView.setAdapter(new ContactsAdapter(getContext(), R.layout.grid_contact_allcaller_item, new ArrayList<>()));
                    defaultToneContainer.setVisibility(View.VISIBLE);
                    NoTunesSeleted.setText(getString(R.string.no_tunes_caller_subscriber_title));
                    NoTunesSelectedSubtitle.setText(R.string.no_tunes_caller_subscriber_sub_title);
                }
            }
        }


    }
    /**
     * Both no-tunes actions only post an event with an action type; whatever subscribes to
     * NoTunesActionsClickEvent decides what to show.
     */
    @OnClick(R.id.noTunesLatestMusicLayout)
    public void OnClickShowLatestMusic(View v){
        EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.LATEST_MUSIC));
    }

    @OnClick(R.id.noTunesSearchLayout)
    public void OnClickShowSearchMusic(View v){
        EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.SEARCH));
    }



    public void hideProgressBar() {
        if (progressBarContainer != null) {
            progressBarContainer.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-empty status on the tab fragment makes this screen wait behind the progress bar
        // instead of drawing content now.
        if(!TabMyTuuTuuFragment.status.isEmpty())
        {
            showProgressBar();
        }
        else{
            ShowContent();
        }
        // mFloater is built in onCreateView, which runs before onActivityCreated, so it is
        // non-null here.
        if(!BaselineApp.isActiveUser() || mFloater.getVisibility()){
            mFloater.refreshRBTStatus();
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation must come before bind and initView, since both look views up in this tree.
        View view = inflater.inflate(R.layout.fragment_mytutu_callers, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        mFloater = new FloaterController(getActivity(), view);
        // Expanded mode and no focus let the grid sit inside the scrolling layout without taking
        // focus.
        mGridView.setExpanded(true);
        mGridView.setFocusable(false);
        mGridView.setOnItemClickListener(this);
        noTunesImageView.setImageResource(R.drawable.no_tunes_callers);
        Log.d("CallerFragment","OnCreateView");
        return view;
    }

    private void initView(View view)
    {
        progressBarContainer = (RelativeLayout) view.findViewById(R.id.mytutu_callers_progress);
        progressBar = (ProgressBar) view.findViewById(R.id.mytuutuuCallerProgressBar);
    }



    /**
     * On success the host activity is told registration is done; the cast throws
     * ClassCastException unless the activity implements ChildFragment.OnRegistrationCompleted. The
     * bottom header is hidden whatever the result.
     */
    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            sLogger.i("UserEvent Successful");
            ((ChildFragment.OnRegistrationCompleted) getActivity()).onCompleteRegistration();
        }
        mBottomHeaderLayout.startAnimation(mFloater.getHideAnimation());
        mBottomHeaderLayout.setVisibility(View.GONE);

    }


    /**
     * A successful purchased-songs fetch only shows the progress bar; content is redrawn later by
     * RefreshMyRBTFragmentEvent calling ShowContent.
     */
    @Subscribe
    public void onEventMainThread(PurchasedRBTSongsListEvent event)
    {
        if(event.getResult() == Constants.Result.SUCCESS){
            showProgressBar();
        }

    }


    @Subscribe
    public void onEventMainThread(GetPlayRuleRequestingEvent event)
    {
       showProgressBar();
    }


    @Subscribe
    public void onEventMainThread(RefreshMyRBTFragmentEvent event)
    {
        ShowContent();

    }
    /**
     * Position 0 is the all-callers cell inserted by ShowContent. Any other position is a contact,
     * passed as an extra to ContactDetailActivity with the same slide-up animation.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            ContactDetailsDTO contactDetailsDTO = (ContactDetailsDTO) parent.getItemAtPosition(position);
            Intent contactDetailActivityIntent = new Intent(getActivity(), ContactDetailActivity.class);
            contactDetailActivityIntent.putExtra("CONTACT_DETAIL_EXTRA", contactDetailsDTO);
            contactDetailActivityIntent.putExtra("ACTIVITY_TYPE", "CONTACT_DETAIL");
            startActivity(contactDetailActivityIntent);
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else {
            // An analytics event is sent for every tap on the all-callers cell, but the
            // all-callers screen only opens when a tone is set for all callers.
            Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_myRBT_view), getActivity().getString(R.string.category_view), getActivity().getString(R.string.action_myRBT_view), getActivity().getString(R.string.label_myRBT_view));
            if (userRBTToneList.isTonesSetForAllCallers()) {
                Intent tunesForAllCallerIntent = new Intent(getActivity(), TunesForAllCallersActivity.class);
                startActivity(tunesForAllCallerIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The screen-view event is sent each time the fragment becomes visible to the user, not
        // once per creation.
        if (isVisibleToUser)
        {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.my_caller_frag));
        }
    }

    public void showProgressBar()
    {
        // The null check covers calls before onCreateView has run; progressBar is found in the
        // same initView step, so it is assumed set whenever the container is. The MULTIPLY filter
        // tints the spinner with the app's progress colour.
        if(progressBarContainer != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(),R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
            progressBarContainer.setVisibility(View.VISIBLE);
        }
    }
}

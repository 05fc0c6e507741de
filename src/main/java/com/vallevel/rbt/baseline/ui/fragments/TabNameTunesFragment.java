/*
 * Shows the name-tunes screen. Tapping either the text field or the search icon opens
 * SearchSuggestionsActivity flagged as a name-tune search. The screen reports a view each time the
 * page becomes visible and refreshes the floater's RBT status once the activity exists. On a
 * user-subscription result it hides the bottom header, and on success it first tells the host
 * activity that registration is complete.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.FloaterController;
import com.vallevel.rbt.baseline.ui.support.SearchSuggestionAdapter;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.Subscribe;

public class TabNameTunesFragment extends BaseFragment {

    private static final Logger sLogger = Logger.getLogger(TabNameTunesFragment.class);

    private EditText nameTunEditText;

    private ImageView imgNameTuneSearch;

    private FloaterController mFloater;

    private RelativeLayout mBottomHeaderLayout;

    private SearchSuggestionAdapter suggestAdapter;

    private String query;

    public TabNameTunesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets onPrepareOptionsMenu run so it can hide the language and search items.
        setHasOptionsMenu(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the fragment is attached, so the activity check
        // guards the getResources call.
        if (isVisibleToUser && getActivity() != null) {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_nametune_home));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_name_tune, container, false);
        mFloater = new FloaterController(getActivity(), rootView);
        mBottomHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.bottomHeaderLayout);


        setListeners(rootView);

        sLogger.d("name tune screen");

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem languageMenuItem = menu.findItem(R.id.menu_select_language);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        languageMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Active users skip the refresh while the floater is hidden; users who are not active
        // always get a refresh.
        if (BaselineApp.isActiveUser()) {

            if (!mFloater.getVisibility())
                return;
        }
        mFloater.refreshRBTStatus();

    }

    private void setListeners(View rootView) {

        nameTunEditText = (EditText) rootView.findViewById(R.id.nametune_editText);
        imgNameTuneSearch = (ImageView) rootView.findViewById(R.id.img_nametune_search);
        // The field and the icon share one listener, so both open the same search screen with the
        // name-tune extra set.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchSuggestionIntent = new Intent(getActivity(), SearchSuggestionsActivity.class);
                searchSuggestionIntent.putExtra(SearchSuggestionsActivity.IsNameTuneSearchReq, true);
                getActivity().startActivity(searchSuggestionIntent);
            }
        };
        nameTunEditText.setOnClickListener(onClickListener);
        imgNameTuneSearch.setOnClickListener(onClickListener);

    }


    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent event) {

        // The host activity must implement ChildFragment.OnRegistrationCompleted, or this cast
        // throws a ClassCastException.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ((ChildFragment.OnRegistrationCompleted) getActivity()).onCompleteRegistration();
        }

        // The header is hidden after both success and failure; the animation is started before the
        // view is set to GONE.
        mBottomHeaderLayout.startAnimation(mFloater.getHideAnimation());
        mBottomHeaderLayout.setVisibility(View.GONE);

    }
}

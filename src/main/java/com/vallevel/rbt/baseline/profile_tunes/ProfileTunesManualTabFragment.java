package com.vallevel.rbt.baseline.profile_tunes;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigProfileDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileDetailsRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileCharItemsEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileUtilClass;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.FloaterController;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileTunesManualTabFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener , ProfileTunesManualTabAdapter.ProfileTunesManualItemClickListener {
    private static final Logger sLogger = Logger.getLogger(ProfileTunesManualTabFragment.class);

    private ManualProfileChartDTO mDto;
    private FloaterController mFloater;

    View mRootView = null;

    @Bind(R.id.lvManualProfileTunes)
    RecyclerView mManualProfileGrid;
    @Bind(R.id.layoutProgressManualProfileFragment)
    LinearLayout progressBarLayout;
    @Bind(R.id.progressBarManualProfileFragment)
    ProgressBar progressBar;
    @Bind(R.id.scrollView)
    NestedScrollView scrollView;
    GridLayoutManager mGridLayoutManager;
    ProfileTunesManualTabAdapter manualProfileChartAdapter;
    int offset = Configuration.max_search;
    String profileChartId;
    String childProfileChartId;
    String profileImgUrl;
    @Bind(R.id.paginationProgressBar)
    ProgressBar mPaginationProgressBar;
    ArrayList<ManualProfileChartDTO.ManualProfileItem> manualProfileItemsList;
    public boolean ScrollSearch = false;
    int total_item_count = 0;
    int imageWidth;
    private boolean loading = false;


    private void hideProgressBar() {
        if (progressBarLayout.getVisibility() == View.VISIBLE) {
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    private void showProgressBar() {
        if (progressBarLayout.getVisibility() != View.VISIBLE) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }
    }
    public String getProfileChartId()
    {
        String chartId = "";
        if(BaselineApp.getApplication() != null)
        {
             AppConfigProfileDTO profileDTO = BaselineApp.getApplication().getAppConfigProfileDTO();

            if(profileDTO != null)
            {
                chartId = profileDTO.getManualDemoDto().getContentChartId();
            }
        }

        return chartId;
    }

    public void getProfileChartItemsById(String chartId)
    {

         imageWidth = Utils.getScreenWidth(getActivity())/2 ;
        GetManualProfileDetailsRequest.newRequest()
                .offset(0)
                .max(Configuration.max_search)
                .imageWidth(imageWidth)
                .groupName(chartId)
                .build(getActivity())
                .execute();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sLogger.v("Profile Chart Id ::"+getProfileChartId());
        profileChartId = getProfileChartId();
        showProgressBar();
        if (profileChartId != null && !profileChartId.trim().isEmpty()) {
            getProfileChartItemsById(profileChartId);

            if (!BaselineApp.isActiveUser() || mFloater.getVisibility()) {
                mFloater.refreshRBTStatus();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_profile_tunes_manual, container, false);
        ButterKnife.bind(this, mRootView);
        mFloater = new FloaterController(getActivity(), mRootView);
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mManualProfileGrid.setLayoutManager(mGridLayoutManager);
        mManualProfileGrid.setNestedScrollingEnabled(false);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        mManualProfileGrid.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        scrollView.setOnScrollChangeListener(this);
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getActivity(), R.color.progressbar_color),
                PorterDuff.Mode.MULTIPLY);
        return mRootView;
    }

    @Subscribe
        public void onEventMainThread(final ManualProfileCharItemsEvent event) {
        hideProgressBar();
        mPaginationProgressBar.setVisibility(View.GONE);
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
           final ManualProfileChartDTO dto = event.getDto();
            if(dto != null)
            {
                total_item_count = dto.getTotalItemCount();
                mDto = event.getDto();

                if(loading)
                {
                    for(int i=0; i< dto.getItems().size(); i++)
                    {
                        if (manualProfileItemsList != null) {

                            manualProfileItemsList.add(dto.getItems().get(i));
                            manualProfileChartAdapter.notifyDataSetChanged();

                        } else {

                            manualProfileItemsList = dto.getItems();
                        }

                    }
                }
                else
                {
                    manualProfileItemsList = dto.getItems();
                    manualProfileChartAdapter = new ProfileTunesManualTabAdapter(getActivity(), manualProfileItemsList, this);
                    mManualProfileGrid.setAdapter(manualProfileChartAdapter);
                }


            }

        }
    }


    @Subscribe
    public void onEventMainThread(ManualProfileChartEvent event) {
        hideProgressBar();
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO dto = event.getDto();
            sLogger.e("chart id event");
            if (dto != null) {

                List<RingbackDTO> mRingbackDTO = dto.getItems();

                ProfileUtilClass profileUtilClass = ProfileUtilClass.getInstance();

                HashMap<String, List<RingbackDTO>> allprofileTunes = profileUtilClass
                        .getVoiceLanguageRingBackDTO(mRingbackDTO);


                RingbackDTO mRingbackTrackDetail = profileUtilClass
                        .getFirstRingbackToneDto(mRingbackDTO);


                Intent i = new Intent(getActivity(), ProfileTuneSingleActivity.class);
                // send track details to ProfileTuneSingleActivity
                i.putExtra("trackDetails", mRingbackTrackDetail);
                i.putExtra("profile_group_id", childProfileChartId);
                i.putExtra("profile_img_path", profileImgUrl);
                i.putExtra("allprofiletunes", allprofileTunes);

                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_up,
                        R.anim.slide_out_up);
            }
        } else {
            dismissProgressSearch();
            UiUtilities.showToast(getActivity(),
                    ErrorHandler.getErrorMessageFromErrorCode(event
                            .getErrorResponse()), true);
        }
    }

    @Override
    public void onLoadDetailScreen(String chartID, String profileImgUrl) {

        this.profileImgUrl = profileImgUrl;
        if(chartID != null) {
            childProfileChartId = chartID;

            Intent i = new Intent(getActivity(), ContentPagerActivity.class);
            i.putExtra("ringbackList",manualProfileItemsList);
            i.putExtra("contentType", ContentItemType.PROFILE_TUNE_CHART.toString());
            i.putExtra("selectedSongID", chartID);
            i.putExtra("paginationOffset", offset);
            i.putExtra("paginationTotalItemCount", total_item_count);
            i.putExtra("paginationChartId",chartID);
            startActivity(i);
        }
    }




    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
            sLogger.e("Last Item Wow !");
            if(scrollView.getChildCount() > 0) {
                if (manualProfileItemsList.size() < total_item_count) {

                    mPaginationProgressBar.setVisibility(View.VISIBLE);
                    GetManualProfileDetailsRequest.newRequest()
                            .offset(offset)
                            .max(Configuration.max_search)
                            .imageWidth(imageWidth)
                            .groupName(profileChartId)
                            .build(getActivity())
                            .execute();
                    offset += Configuration.max_search;
                    loading = true;
                }
            }
        }
    }
}

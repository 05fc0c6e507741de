/*
 * Shows one ringback station chosen from a list of charts passed in the launching intent, along
 * with a three-column grid of all those charts. onCreate reads the list and the selected index,
 * sets up the recyclers and buttons, then requests the selected station's details. The details
 * come back as a RingbackStationEvent on the main thread, which fills in the ringback list, the
 * title and the header image. The header image is loaded with Glide into a target that drives a
 * progress bar and, for narrow images, adds a blurred version.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackStationDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetRingbackStationRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackStationEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class ChartDetailActivity extends BaseNetworkActivity implements BaseLineAPICallBack{
    @Bind(R.id.recylcler_chart_Detail_rinbacks) RecyclerView ringbackRecycler;
    @Bind(R.id.recylcler_chart_detail_shuffles) RecyclerView chartRecycler;
    @Bind(R.id.img_chart_detail) ImageView chartImage;
    @Bind(R.id.progressBar_chart_detail) ProgressBar imageProgress;
    @Bind(R.id.txt_chart_detail_title) TextView title;
    @Bind(R.id.img_chart_detail_back) ImageView backButton;
    @Bind(R.id.btn_chart_detail_see_more) Button seeMoreBtn;
    @Bind(R.id.txt_chart_detail_set_shuffle_btn) TextView setShuffleBtn;

    /**
     * Index into mCharts of the station being shown; it is used both for the detail request and
     * for the set-shuffle action.
     */
    private int mRingbackIndex;
    public static final String BUNDLE_KEY_CHART_INDEX = "ringbackIndex";
    public static final String BUNDLE_KEY_CHARTS = "chart";
    private ArrayList<RingbackDTO> mCharts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null){
            mRingbackIndex = intent.getIntExtra(BUNDLE_KEY_CHART_INDEX, 0);
            // The list and index come from the intent, and a missing index falls back to the first
            // chart. initialiseUI runs first because its grid adapter and button handlers read
            // mCharts.
            mCharts = (ArrayList<RingbackDTO>) intent.getSerializableExtra(BUNDLE_KEY_CHARTS);
            initialiseUI();
            fetchChartDetails(mCharts.get(mRingbackIndex).getID());
        }
    }

    @Subscribe
    public void onEventMainThread(RingbackStationEvent ringbackStationEvent){
        dismissProgressSearch();
        Log.d("abdhdh",""+ringbackStationEvent);
        // Progress is dismissed on every event, but the screen updates only for a SUCCESS result
        // with a non-null station.
        if (ringbackStationEvent != null && ringbackStationEvent.getResult() == Constants.Result.SUCCESS){
            RingbackStationDTO ringbackStationDTO =  ringbackStationEvent.getDto();
            if (ringbackStationDTO != null){
                updateChartDetails(ringbackStationDTO);
            }
        }
    }

    private void fetchChartDetails(String ID) {
        showProgressSearch(this,false);
        // The activity passes itself as the request callback, but its success and failed methods
        // are empty.
        GetRingbackStationRequest.newRequest().mode(ContentItemType.RINGBACK_STATION.toString())
                .itemID(ID).setCallback(this).build(this).execute();
    }

    private void updateChartDetails(RingbackStationDTO ringbackStationDTO) {
        ChartRingbackRecyclerAdapter ringbackRecyclerAdapter = new ChartRingbackRecyclerAdapter(this, ringbackStationDTO.getItems(),ringbackRecycler);
        ringbackRecycler.setAdapter(ringbackRecyclerAdapter);
        // Concatenating with an empty string turns a null album name into the text "null" instead
        // of throwing.
        title.setText(""+ringbackStationDTO.getAlbumName());
        // Requests an image fitted to 720 pixels, the same width used below to decide whether to
        // blur.
        final String imageUrl = Utils.getFitableImage(this,ringbackStationDTO.getImageURL(), 720);
        BitmapImageViewTarget target = new BitmapImageViewTarget(chartImage) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageProgress.setVisibility(View.INVISIBLE);
                Log.d("Glide","failed");
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageProgress.setVisibility(View.VISIBLE);
                Log.d("Glide","started");
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                // A bitmap at least 720 pixels wide is shown as is; a narrower one is shown and
                // then UiUtilities.setBlurImageFromURL is applied using the same URL.
                if (resource.getWidth() >= 720) {
                    chartImage.setImageBitmap(resource);
                }else {
                    chartImage.setImageBitmap(resource);
                    UiUtilities.setBlurImageFromURL(chartImage, imageUrl, ChartDetailActivity.this);
                }
                imageProgress.setVisibility(View.INVISIBLE);
            }
        };
        // The default album art serves both as the placeholder while loading and as the fallback
        // on error.
        Glide
                .with(this)
                .load(imageUrl)
                .asBitmap()
                .placeholder(R.drawable.default_preview_album_art)
                .error(R.drawable.default_preview_album_art)
                .into(target);
    }


    private void initialiseUI() {
        // Tints the spinner with the app's progress bar colour by multiplying it into the
        // indeterminate drawable.
        imageProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        // A LinearLayoutManager built with only a context lays the ringbacks out vertically.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
        ringbackRecycler.setLayoutManager(horizontalLayoutManager);

        GridLayoutManager chartLayoutManager = new GridLayoutManager(this, 3);
        chartRecycler.setLayoutManager(chartLayoutManager);

        // The grid adapter shares mCharts and is set to three columns to match the grid layout
        // manager.
        ChartRecyclerAdapter chartRecyclerAdapter = new ChartRecyclerAdapter(this, mCharts);
        chartRecyclerAdapter.setColumns(3);
        chartRecycler.setAdapter(chartRecyclerAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        seeMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChartDetailActivity.this, ShuffleChartActivity.class);
                // CLEAR_TOP combined with SINGLE_TOP returns to an existing ShuffleChartActivity
                // in the back stack, finishing the activities above it and delivering the intent
                // to that instance instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        setShuffleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the single-content screen for the station at mRingbackIndex, the same one
                // whose details are shown.
                SingleContentFragmentContainerActivity.startActivityForMusicTune(ChartDetailActivity.this, mCharts.get(mRingbackIndex));

            }
        });
    }

    @Override
    protected void startNetworkTask() {

    }

    /**
     * The request callbacks do nothing; the screen updates only through onEventMainThread.
     */
    @Override
    public void success(Object object) {

    }

    @Override
    public void failed(ErrorResponse errorResponse) {

    }
}

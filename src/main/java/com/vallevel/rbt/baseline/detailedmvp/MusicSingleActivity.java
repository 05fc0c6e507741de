/*
 * Shows the detail screen for one ringback music tune and acts as the view side of
 * MusicSingleViewPresenter. onCreate creates the presenter, reads the track from the intent (a
 * whole RingbackDTO or only an id to fetch), sends analytics for push-notification launches, and
 * wires the pricing expander and a scroll listener that pages in more suggestions. The presenter
 * then calls back through MusicSingleContentView: updateSuggestedMusicList builds or extends the
 * suggestion list, and the pricing methods lay out the disclaimer text. The scroll listener shares
 * loadMoreFlag, chartOffset and totalChartItemCount with those callbacks to request each page only
 * once. Starting the main preview stops any suggestion preview, and stopping the main preview
 * stops it too.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.onesignal.OneSignal;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.detailedmvp.presenter.MusicSingleViewPresenter;
import com.vallevel.rbt.baseline.detailedmvp.views.MusicSingleContentView;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.adapter.MusicSuggestionsAdapter;
import com.vallevel.rbt.baseline.ui.activities.AlbumActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.utils.BlurImageTask;
import com.vallevel.rbt.baseline.utils.Logger;

import java.util.List;

public class MusicSingleActivity extends BaseSingleContentActivity implements MusicSingleContentView {

    private static final String TAG = MusicSingleActivity.class.getSimpleName();
    private Logger sLogger = Logger.getLogger(MusicSingleActivity.class);
    private RingbackDTO ringbackDTO;
    /**
     * Set from the "push_received" extra; when true, onBackPressed also opens the home screen.
     */
    boolean isFromPush = false;
    private String trackId;
    @Bind(R.id.recyclerViewMusicSuggestions)
    RecyclerView musicSuggestionRecyclerView;
    /**
     * Null until the first suggestion batch arrives, which is why stopContentSuggestionPreview
     * checks it.
     */
    MusicSuggestionsAdapter musicSuggestionsAdapter;
    private LinearLayoutManager mLayoutManager;
    @Bind(R.id.expand_text_view)
    ExpandableTextView pricingExpandableView;
    @Bind(R.id.disclaimerTextFirstLine)
    CustomTextView pricingTextFirstLine;
    @Bind(R.id.image_button_pricing_layout_expand)
    ImageView pricingExpandImageButton;
    @Bind(R.id.progress_bar_suggestion)
    ProgressBar progressBarMusicSuggestions;
    @Bind(R.id.progress_bar_suggestion_pagination)
    ProgressBar progressBarMusicSuggestionsPagination;
    @Bind(R.id.layout_content_suggestion)
    ViewGroup layoutContentSuggestion;
    @Bind(R.id.scroll_view_music_single_content_fragment)
    NestedScrollView nestedScrollView;
    /**
     * The first batch's list, as handed to the adapter; suggestion clicks look items up in it by
     * adapter position.
     */
    private List<RingbackDTO> suggestedMusicItemsList;
    /**
     * Pagination state: the total item count reported by the chart, and the offset to request
     * next.
     */
    private int totalChartItemCount;
    /**
     * false while a page request is in flight, so that repeated scroll events at the bottom do not
     * send duplicate requests.
     */
    private boolean loadMoreFlag = true;
    private int chartOffset;
    @Bind(R.id.pricing_layout)
    ViewGroup pricingLayout;
    @Bind(R.id.image_view_pricing_info_icon)
    ImageView pricingTagIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so mPresenter is already non-null while the base
        // activity sets itself up.
        mPresenter = new MusicSingleViewPresenter(this, this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screenname_song_detail));
        if (intent != null) {
            // A launch can carry either the full track under "trackDetails" or only its id under
            // "TrackId"; both are read here and the choice is made below.
            ringbackDTO = (RingbackDTO) intent.getSerializableExtra("trackDetails");
            trackId = intent.getStringExtra("TrackId");
            if (intent.hasExtra("push_received")) {
                isFromPush = intent.getBooleanExtra("push_received", false);
                OneSignal.clearOneSignalNotifications();
                String notificationTitle = intent.getStringExtra("NotificationTitle");
                String deepLinkAction = intent.getStringExtra("DeepLinkAction");
                String deepLinkContentType = intent.getStringExtra("DeepLinkContentType");
                String buttonName = intent.getStringExtra("ButtonText");
                // Missing extras concatenate as "null"; for example, ButtonText "Set tune" with
                // DeepLinkAction "set" gives "Button 1 - Set tune - set".
                String buttonInfo = "Button 1 - " + buttonName + " - " + deepLinkAction;
                String contentInfo = deepLinkContentType + " - " + notificationTitle;
                // Action "Play" logs under the btn1 category and "Set" under btn2, compared
                // ignoring case; any other action sends no event.
                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Play")) {
                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen),
                            getResources().getString(R.string.one_signal_cataegory_notification_btn1), buttonInfo, contentInfo);
                } else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Set")) {
                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen),
                            getResources().getString(R.string.one_signal_cataegory_notification_btn2), buttonInfo, contentInfo);
                }
            }
        }
        // With no DTO but a non-empty id, the details are fetched through the presenter. A
        // supplied DTO takes priority over an id and is used directly. With neither, nothing is
        // loaded here.
        if ((ringbackDTO == null) && (trackId != null && trackId.length() > 0)) {
            mPresenter.getRingBackDetails(trackId);
            mPresenter.initializeUIofButtons();
        } else if (ringbackDTO != null) {
            mPresenter.setRingBacktoneDto(ringbackDTO);
            setUIofMusicTune();
        }
        // Keeps the arrow icon in step with the expander: the expanded state shows
        // ic_drpdwnarrw_dwn and the collapsed state shows ic_drpdwnarrw_up.
        pricingExpandableView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                Log.d(TAG, "onExpandStateChanged: " + isExpanded);
                if (isExpanded) {
                    pricingExpandImageButton.setImageResource(R.drawable.ic_drpdwnarrw_dwn);
                } else {
                    pricingExpandImageButton.setImageResource(R.drawable.ic_drpdwnarrw_up);
                }
            }
        });
        progressBarMusicSuggestions.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        // Without nested scrolling, the RecyclerView scrolls as part of the NestedScrollView page,
        // which is the scroll the pagination listener below watches.
        musicSuggestionRecyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 0) { // check for scroll down
                    // Measures against the scroll view's last child, which holds the page content.
                    View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);

                    if (view != null) {
                        // Zero means the page is scrolled exactly to its bottom; for example, a
                        // child bottom of 2400 with a height of 1800 and scrollY of 600 gives 0.
                        int diff = (view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView
                                .getScrollY()));

                        if (diff == 0) {
                            // your pagination code
                            if (loadMoreFlag && totalChartItemCount > chartOffset) {
                                Log.d(TAG, "onScrolled: totalChartItem " + totalChartItemCount + " chart offser " + chartOffset);
                                // Cleared before the request; updateSuggestedMusicList or
                                // hideContentSuggestionProgress set it back to true.
                                loadMoreFlag = false;
                                ((MusicSingleViewPresenter) mPresenter).loadMoreSuggestedContent(chartOffset);
                            }
                        }
                    }
                }
            }

        });
    }


    @Override
    public void stopSongPreview() {
        // Stopping the main preview also stops any suggestion preview playing in the adapter.
        super.stopSongPreview();
        stopContentSuggestionPreview();
    }

    @Override
    public void setPricingTextToCollapsed() {
        // The expand arrow is shown only when the expandable view has text to reveal; the pricing
        // tag icon is shown either way.
        if (pricingExpandableView != null && !pricingExpandableView.getText().toString().isEmpty()) {
            pricingExpandImageButton.setVisibility(View.VISIBLE);
        } else {
            pricingExpandImageButton.setVisibility(View.INVISIBLE);
        }
        pricingTagIcon.setVisibility(View.VISIBLE);
        // Tapping anywhere in the pricing layout toggles the expander by forwarding a click to it.
        pricingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pricingExpandableView.onClick(null);
            }
        });
    }

    @Override
    public void setPricingTextToExpanded() {
        // Raising the collapsed-line limit to 100 makes the text show fully; the listeners are
        // then removed so it cannot be collapsed again.
        pricingExpandableView.maxCollapsedLines = 100;
        pricingLayout.setOnClickListener(null);
        pricingExpandableView.setOnClickListener(null);
        mDisclaimerTextView.setOnClickListener(null);
    }

    @Override
    public void hidePricingIcon() {
        pricingExpandImageButton.setVisibility(View.INVISIBLE);
        pricingTagIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showContentSuggestionProgress() {
        // Hides the whole suggestion section while suggestions load;
        // showPricingAndContentSuggestions later reads this visibility to choose how pricing is
        // shown.
        layoutContentSuggestion.setVisibility(View.GONE);
    }

    @Override
    public void hideContentSuggestionProgress() {
        // Re-arms pagination once loading has ended.
        loadMoreFlag = true;
        layoutContentSuggestion.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContentSuggestionPaginationProgress() {
        progressBarMusicSuggestionsPagination.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContentSuggestionPaginationProgress() {
        progressBarMusicSuggestionsPagination.setVisibility(View.GONE);
    }

    @Override
    public void hideMusicSuggestionLayout() {
        layoutContentSuggestion.setVisibility(View.GONE);
    }

    @Override
    public void onContentSuggestionPreviewPlayButtonClicked() {
    }


    private void stopContentSuggestionPreview() {
        if (musicSuggestionsAdapter != null) {
            musicSuggestionsAdapter.stopMusic();
        }
    }

    @Override
    public void onTrackPreviewPlayButtonClicked() {
        // Only one preview plays at a time: starting the main track stops any suggestion preview.
        stopContentSuggestionPreview();
    }

    private MusicSuggestionsAdapter.ClickListener suggestedMusicClickListener = new MusicSuggestionsAdapter.ClickListener() {
        @Override
        public void onMusicPreviewPlayIconClicked() {
            if (mPresenter != null) mPresenter.onBackPress();
        }

        @Override
        public void onPreviewError() {
            showErrorMessage(getString(R.string.preview_error));
        }

        @Override
        public void onSuggestedContentItemClick(int adapterPosition) {
            // Handle on Suggested Music Item Click
            GAHandlingMethods gaHandlingMethods = new GAHandlingMethods(MusicSingleActivity.this, suggestedMusicItemsList.get(adapterPosition));
            gaHandlingMethods.contentSuggestionAddSongClickEvent();
            // A ringback tone opens a new detail screen, and a chart has its details loaded
            // through the presenter. Other item types only log the event and stop previews.
            if (suggestedMusicItemsList.get(adapterPosition).getType().equals(ContentItemType.RINGBACK_TONE)) {
                SingleContentFragmentContainerActivity.startActivityForMusicTune(MusicSingleActivity.this, suggestedMusicItemsList.get(adapterPosition));
            } else if (suggestedMusicItemsList.get(adapterPosition).getType().equals(ContentItemType.CHART)) {
                ((MusicSingleViewPresenter) mPresenter).loadChartDetails(suggestedMusicItemsList.get(adapterPosition).getID());
            }
            stopContentSuggestionPreview();
            if (mPresenter != null) mPresenter.onBackPress();
        }

    };

    @Override
    public void updateSuggestedMusicList(ChartDTO chartDTO) {
        // chartOffset advances a fixed 10 past the response offset. A response at offset 0 gives
        // 10, which marks the first batch and creates the adapter. A response at offset 10 gives
        // 20, and its items are appended.
        totalChartItemCount = chartDTO.getTotalItemCount();
        chartOffset = chartDTO.getOffset() + 10;
        loadMoreFlag = true;


        if (chartOffset==10) {
            //Set the adapter for first batch
            //content suggestion is list view so Linear Layout Manager is used
            mLayoutManager = new LinearLayoutManager(this);
            musicSuggestionRecyclerView.setLayoutManager(mLayoutManager);
            suggestedMusicItemsList = chartDTO.getItems();
            musicSuggestionsAdapter = new MusicSuggestionsAdapter(suggestedMusicItemsList, this, suggestedMusicClickListener);
            musicSuggestionRecyclerView.setAdapter(musicSuggestionsAdapter);
        } else {
            //update adapter if next batch of suggestion available
            musicSuggestionsAdapter.updateSuggestedContentList(chartDTO.getItems());
        }
    }

    @Override
    public void navigateToChartViewActivity(ChartDTO chartDTO) {
        // "grid" opens ChartViewActivity and "list" opens AlbumActivity, compared
        // case-sensitively. A null display type also opens ChartViewActivity; any other value
        // opens nothing.
        if (chartDTO.getDisplayType() != null) {
            if (chartDTO.getDisplayType().contentEquals("grid")) {
                ChartViewActivity.startChartViewActivity(this, chartDTO);
            } else if(chartDTO.getDisplayType().contentEquals("list")) {
                AlbumActivity.startAlbumViewActivity(this, chartDTO);
            }
        } else {
            ChartViewActivity.startChartViewActivity(this, chartDTO);
        }
    }

    @Override
    public void setBannerLayoutParams(float height) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The float height is truncated by the int cast; for example, 240.7 becomes 240.
        mImagePreviewLayout.getLayoutParams().height = (int) height;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) height;
    }

    @Override
    public void setPricingInfoLayout(String disclaimerTextStr, String colorTextStr, boolean isSubscriptionFeature) {

        // Cases are tried in order: the presenter asking to hide pricing wins, then the
        // subscription layout, then the disclaimer text. A null disclaimer without the
        // subscription feature changes nothing.
        if (mPresenter.HidePricingInfoAfterSelection()) {
            mPricingInfoLayout.setVisibility(View.GONE);
        } else if (isSubscriptionFeature) {
            mPricingInfoLayout.setVisibility(View.VISIBLE);
            mDisclaimerTextLayout.setVisibility(View.GONE);
        } else if (disclaimerTextStr != null) {
            if (disclaimerTextStr.contains("\n")) {
                // For "Price\nRenews weekly\nCancel anytime", the first line is "Price" and the
                // expandable text is "Renews weekly\nCancel anytime", joined again without a
                // trailing newline. split drops trailing empty strings, so "Price\n" yields one
                // element and sets no expandable text.
                String[] words = disclaimerTextStr.split("\n");
                pricingTextFirstLine.setText(words[0]);
                if (words.length > 1) {
                    String textToExpand = "";
                    for (int i = 1; i < words.length; i++) {
                        if (i != words.length - 1)
                            textToExpand += words[i] + "\n";
                        else
                            textToExpand += words[i];
                    }
                    if (!textToExpand.isEmpty()) {
                        mDisclaimerTextView.setText(textToExpand);
                        pricingExpandableView.setText(textToExpand);
                    }
                }
            } else {
                pricingTextFirstLine.setText(disclaimerTextStr);
                // Single-line text has nothing to expand, so the arrow is removed.
                pricingExpandImageButton.setVisibility(View.GONE);
            }
            mPricingInfoLayout.setVisibility(View.GONE);
            mDisclaimerTextLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPreViewImageForAllCallerFeature(final Bitmap profileBitmap) {
        BlurImageTask blurImageTask = new BlurImageTask();
        // The sharp and blurred images are set together, only once the blur has finished: the
        // sharp bitmap goes in mImageView and the blurred one in mMainImageView behind it.
        blurImageTask.setOnBitmapBluredListener(new BlurImageTask.OnBitmapBluredListener() {
            @Override
            public void onBitmapBlured(final Bitmap bluredBitmap) {
                mImageView.setImageBitmap(profileBitmap);
                mImageView.setVisibility(View.VISIBLE);
                mMainImageView.setImageBitmap(bluredBitmap);
            }
        });
        blurImageTask.execute(profileBitmap);
    }

    @Override
    public void setBannerLayoutForAllCallerFeature(int height) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The outer layout and the background image are taller than the foreground image by
        // dpToPx(64.0F); if that returns 128 and height is 300, they are 428 and the foreground
        // image is 300.
        mImagePreviewLayout.getLayoutParams().height = ProfileUtilClass.getInstance().dpToPx(64.0F) + height;
        mImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImageView.getLayoutParams().height = height;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = ProfileUtilClass.getInstance().dpToPx(64.0F) + height;


    }

    @Override
    public void setUIofMusicTune() {
        // Tells the presenter that this content is a ringback music tune, which sets its subtype
        // for the rest of the screen.
        mPresenter.setProfileSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_MUSICTUNE));
    }

    @Override
    public void showPricingAndContentSuggestions() {
        mPricingInfoLayout.setVisibility(View.GONE);
        // Visible suggestions leave room for a collapsible pricing text. Otherwise the pricing
        // text is expanded fully and its icons are hidden.
        if (layoutContentSuggestion.getVisibility() != View.VISIBLE) {
            setPricingTextToExpanded();
            hidePricingIcon();
        } else {
            setPricingTextToCollapsed();
        }
    }

    @Override
    public void showPricingAndContentSuggestionsProgress() {
        // While loading, the pricing info layout is shown in place of the disclaimer.
        mPricingInfoLayout.setVisibility(View.VISIBLE);
        mDisclaimerTextLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first. For a screen opened from a push, the home screen
        // then opens with a slide-down transition, and the flag is cleared so this happens only
        // once.
        super.onBackPressed();
        if (isFromPush) {
            isFromPush = false;

            showHomeScreen(this, true);
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
    }
}

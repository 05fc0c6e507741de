/*
 * Shows the detail screen for one music ringback tone, along with a paged list of suggested items
 * and an expandable pricing disclaimer, as the view side of a presenter pair. The presenter is
 * created in onCreate and drives the screen by calling the view methods here, such as
 * updateSuggestedMusicList, the pricing setters and the progress toggles. Paging state is shared:
 * chartOffset, totalChartItemCount and loadMoreFlag are written when a page arrives and read by
 * the scroll listener to decide when to ask for the next page. Any playing suggestion preview is
 * stopped when the fragment is hidden or detached, or when the main track preview starts.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.detailedmvp.GAHandlingMethods;
import com.vallevel.rbt.baseline.detailedmvp.ProfileUtilClass;
import com.vallevel.rbt.baseline.detailedmvp.presenter.MusicSingleViewPresenter;
import com.vallevel.rbt.baseline.detailedmvp.views.MusicSingleContentView;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.adapter.MusicSuggestionsAdapter;
import com.vallevel.rbt.baseline.ui.activities.AlbumActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.utils.BlurImageTask;

import de.greenrobot.event.Subscribe;

import java.util.List;

public class MusicSingleContentFragment extends BaseSingleContentFragment implements MusicSingleContentView {

    private View view;
    private String TAG = MusicSingleContentFragment.class.getSimpleName();
    private RingbackDTO ringbackDTO;
    private String trackId;
    @Bind(R.id.disclaimerTextFirstLine)
    CustomTextView pricingTextFirstLine;
    @Bind(R.id.image_button_pricing_layout_expand)
    ImageView pricingExpandImageButton;
    @Bind(R.id.image_view_pricing_info_icon)
    ImageView pricingTagIcon;
    @Bind(R.id.expand_text_view)
    ExpandableTextView pricingExpandableView;

    @Bind(R.id.recyclerViewMusicSuggestions)
    RecyclerView musicSuggestionRecyclerView;
    private List<RingbackDTO> suggestedMusicItemsList;
    MusicSuggestionsAdapter musicSuggestionsAdapter;
    /**
     * Receives events from rows of the suggestion list, and each one is tied back to this
     * fragment's presenter and list.
     */
    MusicSuggestionsAdapter.ClickListener suggestedMusicClickListener = new MusicSuggestionsAdapter.ClickListener() {

        @Override
        public void onMusicPreviewPlayIconClicked() {
            if (mPresenter != null) {
                mPresenter.onBackPress();
            }
        }

        @Override
        public void onPreviewError() {
            showErrorMessage(getString(R.string.preview_error));
        }

        @Override
        public void onSuggestedContentItemClick(int position) {
            // Sends an analytics event for the tapped item first. A ringback tone then opens a new
            // container activity for that item, and a chart asks the presenter for its details by
            // id. Any other type only gets the analytics event. Previews are stopped and
            // onBackPress runs for every type.
            GAHandlingMethods gahandling = new GAHandlingMethods(getActivity(), suggestedMusicItemsList.get(position));
            gahandling.contentSuggestionAddSongClickEvent();
            if (suggestedMusicItemsList.get(position).getType().equals(ContentItemType.RINGBACK_TONE)) {
                SingleContentFragmentContainerActivity.startActivityForMusicTune(getActivity(), suggestedMusicItemsList.get(position));
            } else if (suggestedMusicItemsList.get(position).getType().equals(ContentItemType.CHART)) {

                ((MusicSingleViewPresenter) mPresenter).loadChartDetails(suggestedMusicItemsList.get(position).getID());
            }


            stopContentSuggestionPreview();
            if (mPresenter != null) {
                mPresenter.onBackPress();
            }

        }
    };
    @Bind(R.id.progress_bar_suggestion)
    ProgressBar progressBarMusicSuggestions;
    @Bind(R.id.progress_bar_suggestion_pagination)
    ProgressBar progressBarMusicSuggestionsPagination;
    @Bind(R.id.layout_content_suggestion)
    ViewGroup layoutContentSuggestion;
    @Bind(R.id.scroll_view_music_single_content_fragment)
    NestedScrollView nestedScrollView;
    @Bind(R.id.pricing_layout)
    ViewGroup pricingLayout;
    /**
     * Offset of the next page to request, which is the last page's offset plus 10.
     */
    private int chartOffset;
    /**
     * Total item count reported by the chart; paging stops once chartOffset reaches it.
     */
    private int totalChartItemCount;
    private LinearLayoutManager mLayoutManager;
    /**
     * Guards against sending duplicate page requests while one is in flight. It is cleared when a
     * request is sent, and set again when a page arrives or the suggestion progress is hidden.
     */
    private boolean loadMoreFlag = true;


    @Subscribe
    public void onEventMainThread(String location) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, which calls it immediately.
        mPresenter = new MusicSingleViewPresenter(this, getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        Configuration configInstance = Configuration.getInstance();
        configInstance.doSendGAForScreen(getResources().getString(R.string.screenname_song_detail));
        if (bundle != null) {
            ringbackDTO = (RingbackDTO) bundle.getSerializable("ringbackDTO");
            trackId = bundle.getString("TrackId");

        }
        // When no DTO was passed but a non-empty track id was, the details are fetched by id.
        // Otherwise the DTO is handed over as is, which may be null if neither argument was
        // present, and the music tune sub type is set.
        if (ringbackDTO == null && trackId != null && trackId.length() > 0) {
            mPresenter.getRingBackDetails(trackId);
            mPresenter.initializeUIofButtons();
        } else {
            mPresenter.setRingBacktoneDto(ringbackDTO);
            setUIofMusicTune();
        }
        pricingExpandableView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                Log.d(TAG, "onExpandStateChanged: " + isExpanded);
                // The arrow points down while the text is expanded and up while it is collapsed.
                if (isExpanded) {
                    pricingExpandImageButton.setImageResource(R.drawable.ic_drpdwnarrw_dwn);
                } else {
                    pricingExpandImageButton.setImageResource(R.drawable.ic_drpdwnarrw_up);

                }
            }
        });
        // MULTIPLY blends the spinner's drawable with the progressbar_color resource.
        progressBarMusicSuggestions.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        // Turns off the list's own scrolling so that the outer NestedScrollView scrolls
        // everything. That is why the bottom check below reads the outer view.
        musicSuggestionRecyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // No check is made at the very top (scrollY 0), so the layout settling at rest
                // cannot trigger a load.
                if (scrollY > 0) {
                    View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
                    if (view != null) {
                        // Load the next page once the scroll view reaches its bottom
                        int diff = (view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView
                                .getScrollY()));
                        // Only an exact match counts. For example, a last child with bottom 2000
                        // in a view 800 high, scrolled to 1200, gives 2000 - (800 + 1200) = 0.
                        if (diff == 0) {
                            // Example: with a total of 25, offsets 10 and 20 request more pages.
                            // After the page at offset 20 arrives, chartOffset becomes 30, which
                            // is not below 25, so requests stop.
                            if (loadMoreFlag && totalChartItemCount > chartOffset) {
                                Log.d(TAG, "onScrolled: totalChartItem " + totalChartItemCount + " chart offser " + chartOffset);
                                loadMoreFlag = false;
                                ((MusicSingleViewPresenter) mPresenter).loadMoreSuggestedContent(chartOffset);
                            }

                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void updateSuggestedMusicList(ChartDTO chartDTO) {
        this.totalChartItemCount = chartDTO.getTotalItemCount();
        // Example: a first page with offset 0 gives chartOffset 10, which picks the branch that
        // creates the adapter. A page with offset 10 gives 20, which appends to the existing
        // adapter.
        this.chartOffset = chartDTO.getOffset() + 10;
        loadMoreFlag = true;
        // Only the first page sets up the layout manager and the adapter. Later pages go through
        // updateSuggestedMusicList on the adapter created here, so a later page arriving first
        // would find the adapter null.
        if (chartOffset == 10) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            musicSuggestionRecyclerView.setLayoutManager(mLayoutManager);
            suggestedMusicItemsList = chartDTO.getItems();
            musicSuggestionsAdapter = new MusicSuggestionsAdapter(suggestedMusicItemsList, getActivity(), suggestedMusicClickListener);
            musicSuggestionRecyclerView.setAdapter(musicSuggestionsAdapter);
        } else {
            musicSuggestionsAdapter.updateSuggestedContentList(chartDTO.getItems());
        }
    }

    @Override
    public void setPricingInfoLayout(String pricingInfo, String disclaimerTextAtTop, boolean isShowPricingInfoOnly) {
        // When the presenter says pricing is hidden after selection, the pricing layout is hidden
        // and nothing else changes.
        if (mPresenter.HidePricingInfoAfterSelection()) {
            mPricingInfoLayout.setVisibility(View.GONE);
        } else {
            if (isShowPricingInfoOnly) {
                mPricingInfoLayout.setVisibility(View.VISIBLE);
                mDisclaimerTextLayout.setVisibility(View.GONE);
            } else {
                // A null pricingInfo leaves both layouts as they were.
                if (pricingInfo != null) {
                    Log.d(TAG, pricingInfo);
                    if (pricingInfo.contains("\n")) {
                        // Example: "A\nB\nC" puts "A" on the first line and "B\nC" into both
                        // disclaimer views. Because String.split drops trailing empty strings,
                        // "A\n" yields one element, so only the first line is set and the
                        // disclaimer views keep their old text.
                        String[] fullDisclaimer = pricingInfo.split("\n");


                        pricingTextFirstLine.setText(fullDisclaimer[0]);
                        if (fullDisclaimer.length > 1) {
                            String disclaimer = "";
                            for (int i = 1; i < fullDisclaimer.length; i++) {
                                if (i != fullDisclaimer.length - 1) {
                                    disclaimer = disclaimer + fullDisclaimer[i] + "\n";
                                } else {

                                    disclaimer = disclaimer + fullDisclaimer[i];

                                }
                            }
                            if (!disclaimer.isEmpty()) {
                                mDisclaimerTextView.setText(disclaimer);
                                pricingExpandableView.setText(disclaimer);
                            }
                        }

                    } else {
                        // Single-line text has nothing left to expand, so the expand button is
                        // hidden but keeps its space.
                        pricingTextFirstLine.setText(pricingInfo);
                        pricingExpandImageButton.setVisibility(View.INVISIBLE);
                    }
                    mPricingInfoLayout.setVisibility(View.GONE);
                    mDisclaimerTextLayout.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    public @Override
    void setBannerLayoutForAllCallerFeature(int height) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The preview container and the blurred main image are 64 dp taller than the given height,
        // while mImageView keeps exactly that height and is pinned to the top. This leaves a 64 dp
        // band of the blurred image below it.
        mImagePreviewLayout.getLayoutParams().height = height + ProfileUtilClass.getInstance().dpToPx(64);
        mImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImageView.getLayoutParams().height = height;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = height + ProfileUtilClass.getInstance().dpToPx(64);
        // The cast assumes mImageView sits in a RelativeLayout. Setting the params again applies
        // the added alignment rule.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mImageView.setLayoutParams(layoutParams);
    }


    public @Override
    void setBannerLayoutParams(float bannerImageHeight) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The float height is truncated to whole pixels, for example 240.7 becomes 240.
        mImagePreviewLayout.getLayoutParams().height = (int) bannerImageHeight;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) bannerImageHeight;
    }

    public
    @Override
    void setPreViewImageForAllCallerFeature(final Bitmap bitmapNonBlured) {
        final BlurImageTask imageTask = new BlurImageTask();
        // The sharp bitmap and the blurred one are shown together, only once the task reports the
        // blurred result. Until then both image views keep their earlier content.
        imageTask.setOnBitmapBluredListener(new BlurImageTask.OnBitmapBluredListener() {
            @Override
            public void onBitmapBlured(Bitmap bitmapBLured) {
                mImageView.setImageBitmap(bitmapNonBlured);
                mImageView.setVisibility(View.VISIBLE);
                mMainImageView.setImageBitmap(bitmapBLured);
            }
        });
        imageTask.execute(bitmapNonBlured);

    }


    @Override
    public void setPricingTextToCollapsed() {
        // The arrow is shown only when there is disclaimer text to expand.
        if (pricingExpandableView != null && !pricingExpandableView.getText().toString().isEmpty())
            pricingExpandImageButton.setVisibility(View.VISIBLE);
        else
            pricingExpandImageButton.setVisibility(View.INVISIBLE);
        pricingTagIcon.setVisibility(View.VISIBLE);
        // A tap anywhere on the pricing row is passed to the expandable view's own click handler.
        pricingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pricingExpandableView.onClick(null);
            }
        });
    }

    @Override
    public void setPricingTextToExpanded() {
        // Setting the collapsed limit to 100 lines shows the whole disclaimer even in the
        // collapsed state. The click listeners are then removed so the text can no longer be
        // toggled.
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
    public void setUIofMusicTune() {
        mPresenter.setProfileSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_MUSICTUNE));

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, the suggestion preview is stopped and the scroll view goes back
        // to the top. The null check covers calls made before the view exists.
        if (isVisibleToUser) {
            Log.d(TAG, "setUserVisibleHint: true");
        } else {
            Log.d(TAG, "setUserVisibleHint: false");
            stopContentSuggestionPreview();
            if (nestedScrollView != null) {
                nestedScrollView.scrollTo(0, 0);
            }
        }
    }

    @Override
    public void onDetach() {
        stopContentSuggestionPreview();
        // Tells the presenter to reset its pricing and suggestion load flag before the fragment
        // leaves its activity.
        if (mPresenter != null) {
            ((MusicSingleViewPresenter) mPresenter).resetMusicContentSuggestionPricingLoadFlag();
        }
        super.onDetach();
    }

    private void stopContentSuggestionPreview() {
        // The adapter only exists after the first suggestion page has arrived.
        if (musicSuggestionsAdapter != null) {
            musicSuggestionsAdapter.stopMusic();
        }
    }

    @Override
    public void showContentSuggestionProgress() {
        layoutContentSuggestion.setVisibility(View.GONE);
    }

    @Override
    public void hideContentSuggestionProgress() {
        // Re-arms paging so that the next scroll to the bottom can send a request.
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
    public void showPricingAndContentSuggestions() {
        mPricingInfoLayout.setVisibility(View.GONE);
        // If the suggestion section is not visible, the disclaimer is shown fully expanded with no
        // toggle icons. Otherwise it stays collapsible.
        if (layoutContentSuggestion.getVisibility() != View.VISIBLE) {
            setPricingTextToExpanded();
            hidePricingIcon();
        } else {
            setPricingTextToCollapsed();
        }
    }

    @Override
    public void showPricingAndContentSuggestionsProgress() {

        mPricingInfoLayout.setVisibility(View.VISIBLE);
        mDisclaimerTextLayout.setVisibility(View.GONE);

    }

    @Override
    public void hideMusicSuggestionLayout() {
        layoutContentSuggestion.setVisibility(View.GONE);

    }

    @Override
    public void onTrackPreviewPlayButtonClicked() {
        // Keeps the main track preview and a suggestion preview from playing together.
        stopContentSuggestionPreview();
    }

    @Override
    public void onContentSuggestionPreviewPlayButtonClicked() {

    }

    @Override
    public void stopSongPreview() {
        super.stopSongPreview();
        stopContentSuggestionPreview();
    }

    @Override
    public void navigateToChartViewActivity(ChartDTO chartDTO) {
        // "grid" opens the chart screen and "list" opens the album screen. A missing display type
        // falls back to the chart screen, and any other value opens nothing.
        if (chartDTO.getDisplayType() != null) {
            if (chartDTO.getDisplayType().contentEquals("grid")) {
                ChartViewActivity.startChartViewActivity(getActivity(), chartDTO);
            } else if (chartDTO.getDisplayType().contentEquals("list")) {
                AlbumActivity.startAlbumViewActivity(getActivity(), chartDTO);
            }
        } else {
            ChartViewActivity.startChartViewActivity(getActivity(), chartDTO);
        }
    }
}

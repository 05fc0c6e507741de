/*
 * Shows a chart or album as a header with artwork above a list of ringback tones and sub-charts,
 * loads further pages when the user scrolls to the bottom, and plays previews of tones. onCreate
 * picks its source from the Intent: a serialized ChartDTO is shown at once, a chart id is fetched
 * with GetChartRequest, and an album id is fetched with GetAlbumRequest. Results arrive as
 * EventBus events on the main thread. ChartEvent appends pages to mRingbackDtos, the list that
 * AlbumAdapter also holds, and PlayBackEvent drives row progress through AdapterPreviewController.
 * Tapping a sub-chart requests it and opens it as a grid or a list; tapping a tone opens
 * ContentPagerActivity with the tone rows and the paging state.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetAlbumRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.Constants.PlayerStatus;
import com.vallevel.rbt.baseline.helpers.Constants.PreViewType;
import com.vallevel.rbt.baseline.helpers.Constants.Result;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.AdapterPreviewController;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.PlayRuleReceivedEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumActivity extends BaseNetworkActivity implements AdapterView.OnItemClickListener, CustomScrollView.OnScrollViewListener {

	public static final String ALBUM_ID = "AlbumId";
	public static final String CHART_ID = "ChartID";
	public static final String CHART_DTO = "ChartDTO";
	private static final Logger sLogger = Logger.getLogger(AlbumActivity.class);

	/**
	 * Static, so it is shared by every AlbumActivity. It is true from the moment a row starts a
	 * preview until a stop, pause or back press, and the PLAYING branch updates progress only
	 * while it is true.
	 */
	public static boolean isPlaying = false;

	@Bind(R.id.listview) ExpandableHeightListView listview;
	@Bind(R.id.preview) ImageView preview;
	@Bind(R.id.delete) ImageView delete;
	@Bind(R.id.single_content_title) CustomTextView single_content_title;
	@Bind(R.id.single_content_sub_title) CustomTextView single_content_sub_title;
	@Bind(R.id.img_bg) ImageView img_bg_container;
	@Bind(R.id.image) ImageView image;
	@Bind(R.id.paginationProgressBar) ProgressBar mPaginationProgressBar;
	@Bind(R.id.single_content_set_for) CustomTextView setForText;
	@Bind(R.id.scrollView) CustomScrollView mScrollView;
	@Bind(R.id.progressBarImageloading) ProgressBar imageLoadingProgress;

	private String mChartId;
	private String imagePath;
	private String imageUrl;
	private AlbumAdapter mAlbumAdapter;
	private List<RingbackDTO> mRingbackDtos;
	private ChartDTO mChartDTO;
	private String mAlbumId;

	/**
	 * Static marker for a sub-chart request in flight. isCategory makes the next ChartEvent whose
	 * id equals mCategoryChartId open that chart instead of being appended. isCategory is cleared
	 * after that reply and in onStop.
	 */
	private static String mCategoryChartId;
	private static boolean isCategory = false;

	private int mTotalItemCount;
	/**
	 * Guards against a second page request: onScrollChanged sets it false when it asks for a page,
	 * and a chart reply or error sets it true again.
	 */
	private boolean isLoaded = true;
	/**
	 * Offset of the next page to request. It grows by Configuration.max for each page received;
	 * with a max of 20, a screen opened with a ChartDTO starts at 20, asks for items from 20, and
	 * moves to 40 once that reply is in.
	 */
	public int mOffSet = 0;
	private AdapterPreviewController mAdapterPreviewController;

	/**
	 * Created in onCreate before populateData first loads into it, so populateData must not run
	 * earlier.
	 */
	BitmapImageViewTarget newTarget;

	/**
	 * A null DTO leaves the header untouched. The artwork is requested at width 720, the same
	 * width onResourceReady uses to choose between full-bleed and blurred display.
	 */
	private void populateData(ChartDTO mDto) {
		if (null != mDto) {
			single_content_title.setText(mDto.getChartName());
			mTotalItemCount = mDto.getTotalItemCount();
			imagePath = mDto.getChartImageUrl();
			listview.setExpanded(true);
			listview.setSmoothScrollbarEnabled(true);
			listview.setSmoothScrollbarEnabled(true);
			listview.setFocusable(false);
			imageUrl = Utils.getFitableImage(this, imagePath, 720);
			sLogger.v("imageUrl : " + imageUrl);
			Glide.with(this).load(imageUrl).asBitmap().placeholder(R.drawable.default_preview_album_art).error(R.drawable.default_preview_album_art).into(newTarget);
		}
	}

	/**
	 * Every row is cleared first, so a tone no longer in the library loses its mark; then a row is
	 * marked active when its id string equals an active library tone's song id. For example, row
	 * id "123" matches songId 123 through Long.toString. The special-caller flag is set only when
	 * that tone is set for special callers.
	 */
	private void refreshRBT() {
		for (RingbackDTO ringbackDTO : mRingbackDtos) {
			ringbackDTO.setIsActive(false);
			ringbackDTO.setSpecialCallerType(false);
		}
		List<UserRBTToneDTO> templist = BaselineApp.getApplication().getUserRbtToneListDTO().getAllActiveTunesFromLibrary();
		for (RingbackDTO ringbackDTO : mRingbackDtos) {
			for (UserRBTToneDTO dto : templist) {
				if(ringbackDTO.getID().contentEquals(Long.toString(dto.getSongId()))){
					ringbackDTO.setIsActive(true);
					if(dto.isSetForSpecialCallers()){
						ringbackDTO.setSpecialCallerType(true);
					}
				}
			}
		}
		mAlbumAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends, since notifyList adds to the shared list, so each page extends the rows. Active
	 * flags are recomputed even when the list is null.
	 */
	private void setAdapter(List<RingbackDTO> mList) {
		if (mList != null) {
			mAlbumAdapter.notifyList(mList);
		}
		refreshRBT();
	}

	public static void startAlbumViewActivity(Activity activity, ChartDTO chartDTO) {
		Intent mIntent = new Intent(activity, AlbumActivity.class);
		mIntent.putExtra(CHART_DTO, chartDTO);
		activity.startActivity(mIntent);
		activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	}

	@Override
	protected void startNetworkTask() {
	}

	/**
	 * A null or empty album id sends nothing.
	 */
	public void getAlbumContent() {
		if (null != mAlbumId && mAlbumId.length() > 0) {
			GetAlbumRequest.newRequest().itemId(mAlbumId).build(this).execute();
		}
	}

	/**
	 * Always asks for the first page of a sub-chart, with images at half the screen width;
	 * getChart below uses the running mOffSet and sends no image width.
	 */
	public void getCategoryChart(String groupName) {
		int width = Utils.getScreenWidth(this);
		width /= 2;
		GetChartRequest.newRequest().offset(0).imageWidth(width).max(Configuration.max).groupName(groupName).build(this).execute();
	}

	public void getChart(String groupName) {
		GetChartRequest.newRequest().offset(mOffSet).max(Configuration.max).groupName(groupName).build(this).execute();
	}

	/**
	 * Hides the given included button and the preview, delete and set-for controls, which this
	 * screen does not use.
	 */
	public void initInclude(int layout_id) {
		findViewById(layout_id).setVisibility(View.GONE);
		preview.setVisibility(View.INVISIBLE);
		delete.setVisibility(View.INVISIBLE);
		setForText.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops an album preview that is still playing as the screen closes.
		if (MusicPlayBackIntent.isPlaying) {
			MusicPlayBackIntent.stopSong(0, PreViewType.ALBUM);
			isPlaying = false;
		}
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
	}

	@OnClick({ R.id.back, R.id.delete })
	public void onClick(View v) {
		// Delete is bound to this handler too but falls into default, so tapping it does nothing.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_content);
		ButterKnife.bind(this);

		imageLoadingProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color),
				PorterDuff.Mode.MULTIPLY);

		mRingbackDtos = new ArrayList<RingbackDTO>();
		Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_name_albumactivity));
		// The adapter gets the same mRingbackDtos instance, so notifyList's addAll also grows the
		// list that onItemClick and callTrackDetailsActivity read by position.
		mAlbumAdapter = new AlbumAdapter(this, R.layout.album_item, mRingbackDtos, listview);
		listview.setAdapter(mAlbumAdapter);
		mAdapterPreviewController = new AdapterPreviewController(this, listview);

		// Shows the album art in the header; small images are shown in front of a blurred background
		newTarget = new BitmapImageViewTarget(img_bg_container) {
			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				imageLoadingProgress.setVisibility(View.INVISIBLE);
				Log.d("Glide", "failed");
			}

			@Override
			public void onLoadStarted(Drawable placeholder) {
				super.onLoadStarted(placeholder);
				imageLoadingProgress.setVisibility(View.VISIBLE);
				Log.d("Glide", "started");
			}

			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
				super.onResourceReady(resource, animation);
				// A 720-pixel or wider bitmap fills the background alone; a narrower one, say 480
				// pixels, is shown in front of a blurred copy loaded from imageUrl.
				if (resource.getWidth() >= 720) {
					image.setVisibility(View.INVISIBLE);
					image.setImageBitmap(resource);
					img_bg_container.setImageBitmap(resource);
				} else {
					image.setImageBitmap(resource);
					image.setVisibility(View.VISIBLE);
					img_bg_container.setImageBitmap(resource);
					UiUtilities.setBlurImageFromURL(img_bg_container, imageUrl, AlbumActivity.this);
				}
				imageLoadingProgress.setVisibility(View.INVISIBLE);
			}
		};

		mScrollView.setOnScrollViewListener(this);
		Intent mIntent = getIntent();
		if (mIntent != null) {
			mAlbumId = mIntent.getStringExtra(ALBUM_ID);
			mChartDTO = (ChartDTO) mIntent.getSerializableExtra(CHART_DTO);
			mChartId = mIntent.getStringExtra(CHART_ID);

			// A ChartDTO extra takes precedence over a chart id, which takes precedence over an
			// album id; with none of them nothing is requested and the list stays empty.
			if (mChartDTO != null) {
				mChartId = mChartDTO.getChartID();
				setAdapter(mChartDTO.getItems());
				mAlbumAdapter.notifyDataSetChanged();
				// for increasing offset of mChartDTO
				mOffSet = Configuration.max;
			} else if (null != mChartId && mChartId.length() > 0) {
				mOffSet = 0; // first set first page offset value
				showProgressSearch(this, true);
				getChart(mChartId);
			} else if (null != mAlbumId && mAlbumId.length() > 0) {
				mOffSet = 0; // first set first page offset value
				showProgressSearch(this, true);
				getAlbumContent();
			}
		}

		initInclude(R.id.button_all_callers);
		initInclude(R.id.button_special_callers);

		// On the chart-id and album-id paths mChartDTO is still null here, so the header is filled
		// later when the first ChartEvent arrives.
		populateData(mChartDTO);
		listview.setOnItemClickListener(this);
		listview.setFocusable(false);
	}

	@Subscribe
	public void onEventMainThread(final ChartEvent event) {
		mPaginationProgressBar.setVisibility(View.GONE);
		dismissProgressSearch();
		// Both outcomes hide the pagination bar and dialog first, so a failed request never leaves
		// a spinner showing.
		if (event.getResult().equals(Result.SUCCESS)) {
			ChartDTO dto = event.getDto();
			// The first page for a screen opened with only a chart id; it becomes mChartDTO and
			// fills the header and the list.
			if (null == mChartDTO && !isCategory && mChartId != null && mChartId.equals(dto.getChartID())) {
				// First page of a screen opened with only a chart id.
				mChartDTO = dto;
				populateData(mChartDTO);
				setAdapter(mChartDTO.getItems());
				mOffSet = mOffSet + Configuration.max;
			} else if (null != mChartDTO) {
				// Taken only while a sub-chart request is pending, and only for a CHART reply
				// whose id is the requested one. Any other reply falls to the paging branch below.
				if (isCategory && dto.getType().equals(ContentItemType.CHART.toString()) && mCategoryChartId.equals(dto.getChartID())) {
					if (mCategoryChartId.equals(dto.getChartID())) {
						if (dto.getDisplayType() != null) {

							// "grid" opens ChartViewActivity and "list" opens another
							// AlbumActivity; any other display type opens nothing, but isCategory
							// is still cleared.
							if (dto.getDisplayType().contentEquals("grid")) {
								Intent mIntent = new Intent(this, ChartViewActivity.class);
								mIntent.putExtra(CHART_DTO, dto);
								startActivity(mIntent);
								overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
							} else if (dto.getDisplayType().contentEquals("list")) {
								Intent mIntent = new Intent(this, AlbumActivity.class);
								mIntent.putExtra(AlbumActivity.CHART_DTO, dto);
								startActivity(mIntent);
								overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
							}
						} else {
							EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Result.SUCCESS));
							Intent mIntent = new Intent(this, ChartViewActivity.class);
							mIntent.putExtra(CHART_DTO, dto);
							startActivity(mIntent);
							overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
						}
					}
					// Cleared once the category reply has been handled.
					isCategory = false;
				} else {

					// A later page of this screen's own chart: it replaces mChartDTO, appends its
					// items and advances the offset. A reply for another chart id is ignored.
					if (mChartId.equals(event.getDto().getChartID())) {
						isLoaded = true;
						mChartDTO = event.getDto();
						setAdapter(mChartDTO.getItems());
						mOffSet = mOffSet + Configuration.max;
					}
				}
				mAlbumAdapter.notifyDataSetChanged();
			}
		} else {
			// Resetting isLoaded lets the next scroll to the bottom retry the page.
			isLoaded = true;
			event.getErrorResponse().setApiKey(ApiKey.GET_CHARTS_API);
			UiUtilities.showToast(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
		}
	}

	@Subscribe
	public void onEventMainThread(PlayBackEvent mPlayBack) {
		// Only album previews are handled. STOPPED and PAUSED clear the playing row, PLAYING
		// advances progress only while isPlaying, BUFFRED stops the spinner, PREPARING spins it,
		// and ERROR shows a toast. The list is redrawn after every album event.
		if (mPlayBack.getPreViewType().equals(PreViewType.ALBUM)) {
			if (mPlayBack.getStatus().equals(PlayerStatus.STOPPED)) {
				mAdapterPreviewController.resetChildView(mPlayBack.getPlayerIndex());
				mAlbumAdapter.mPosition = -1;
				isPlaying = false;
			} else if (mPlayBack.getStatus().equals(PlayerStatus.PlAYING)) {
				if(isPlaying)
					mAdapterPreviewController.updatedPlayerProgress(mPlayBack.getPlayerIndex(), mPlayBack);
			} else if (mPlayBack.getStatus().equals(PlayerStatus.BUFFRED)) {
				mAdapterPreviewController.stopPlayerProgress(mPlayBack.getPlayerIndex(), mPlayBack);
			} else if (mPlayBack.getStatus().equals(PlayerStatus.PREPARING)) {
				mAdapterPreviewController.spinPlayerProgress(mPlayBack.getPlayerIndex(), mPlayBack);
			} else if (mPlayBack.getStatus().equals(PlayerStatus.PAUSED)) {
				mAlbumAdapter.mPosition = -1;
				isPlaying = false;
				mAdapterPreviewController.resetChildView(mPlayBack.getPlayerIndex());
			} else if (mPlayBack.getStatus().equals(PlayerStatus.ERROR)) {
				UiUtilities.showToast(this, getString(R.string.preview_error), true);
			}
			mAlbumAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onEventMainThread(PlayRuleReceivedEvent event) {
		if (event.getResult().equals(Constants.Result.SUCCESS)) {
			refreshRBT();
		}
	}

	@Subscribe
	public void onEventMainThread(RefreshMyRBTFragmentEvent event) {
		if (event.getResult().equals(Constants.Result.SUCCESS)) {
			refreshRBT();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			RingbackDTO mRingbackDTO = mRingbackDtos.get(position);
			// Chart rows are dropped so the pager gets only tones. The selected row is passed by
			// id because its position in the filtered list can differ from the list position.
			List<RingbackDTO> mList = new ArrayList<RingbackDTO>(mRingbackDtos);

			final Iterator<RingbackDTO> i = mList.iterator();
			while (i.hasNext()) {
				final RingbackDTO mTemp = i.next();
				if (!mTemp.getType().equals(ContentItemType.RINGBACK_TONE)) {
					i.remove();
				}
			}

			Intent mIntent = new Intent(this, ContentPagerActivity.class);
			mIntent.putExtra("ringbackList", (Serializable) mList);
			mIntent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
			mIntent.putExtra("selectedSongID", mRingbackDTO.getID());
			mIntent.putExtra("paginationOffset", mOffSet);
			mIntent.putExtra("paginationTotalItemCount", mTotalItemCount);
			mIntent.putExtra("paginationChartId", mChartId);
			mIntent.putExtra("fromPage", ContentPagerActivity.Page.ALBUM.toString());
			startActivity(mIntent);
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		} catch (Exception ex) {
			Log.e(AlbumActivity.class.getSimpleName(), "ringback null");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops any running preview.
		stopMusicService();
	}

	@Override
	public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		// Loads the next page once the bottom of the scroll view is reached
		if (mScrollView != null && mChartDTO != null) {
			// A page is requested only when more items exist than the offset covers, no request is
			// in flight, and the loaded chart is this screen's own chart.
			if (mScrollView.getChildCount() > 0 && mOffSet < mChartDTO.getTotalItemCount() && isLoaded && TextUtils.equals(mChartId, mChartDTO.getChartID())) {
				View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
				if (view != null) {
					// diff is zero when the last child's bottom meets the bottom of the visible
					// area. For example, a child bottom of 2000 with a height of 800 and scrollY
					// 1200 gives 0 and triggers the load; any other value does nothing.
					int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY()));
					if (diff == 0) {
						mPaginationProgressBar.setVisibility(View.VISIBLE);
						isLoaded = false;
						getChart(mChartId);
					}
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// After this a pending sub-chart reply is no longer treated as one, so it is compared with
		// mChartId instead and does not open a new screen.
		isCategory = false;
	}

	public void stopMusicService() {
		if (mAlbumAdapter != null) {
			// -1 means no preview is playing, so nothing needs stopping.
			int position = MusicPlayBackIntent.getCurrentPlayerPosition();
			if (position != -1) {
				mAdapterPreviewController.stopPlayer(position, PreViewType.ALBUM);
				mAlbumAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Renders the shared list. mPosition is the row whose preview is playing (-1 for none), and
	 * mPreviousPlayedPosition is the last row whose play button was tapped.
	 */
	public class AlbumAdapter extends BaseAdapter {
		private Context mContext;
		private ViewHolder holder;
		private ExpandableHeightListView mListView;
		private PlayBackBundleEvent bundle;
		private int mPosition = -1;
		private int mPreviousPlayedPosition;
		private List<RingbackDTO> mRingbackDtoList;
		int mLayoutId;

		public void callTrackDetailsActivity(RingbackDTO mDTO) {
			Activity mActivity = (Activity) mContext;
			// A chart row stores its id and requests it; the reply in
			// onEventMainThread(ChartEvent) then opens it because isCategory is set.
			if (mDTO.getType().equals(ContentItemType.CHART)) {
				showProgressSearch(AlbumActivity.this, true);
				mCategoryChartId = mDTO.getID();
				getCategoryChart(mCategoryChartId);
				isCategory = true;
			} else if (mDTO.getType().equals(ContentItemType.RINGBACK_TONE)) {
				// A tone row opens the pager with the same tone-only list and paging extras that
				// onItemClick sends.
				List<RingbackDTO> mList = new ArrayList<RingbackDTO>(mRingbackDtos);

				final Iterator<RingbackDTO> i = mList.iterator();
				while (i.hasNext()) {
					final RingbackDTO mTemp = i.next();
					if (!mTemp.getType().equals(ContentItemType.RINGBACK_TONE)) {
						i.remove();
					}
				}

				Intent mIntent = new Intent(AlbumActivity.this, ContentPagerActivity.class);
				mIntent.putExtra("ringbackList", (Serializable) mList);
				mIntent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
				mIntent.putExtra("selectedSongID", mDTO.getID());
				mIntent.putExtra("paginationOffset", mOffSet);
				mIntent.putExtra("paginationTotalItemCount", mTotalItemCount);
				mIntent.putExtra("paginationChartId", mChartId);
				mIntent.putExtra("fromPage", ContentPagerActivity.Page.ALBUM.toString());
				startActivity(mIntent);
				mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
				isCategory = false;
			}
		}

		public AlbumAdapter(Context context, int layoutid, List<RingbackDTO> list, ExpandableHeightListView mlistView) {
			mContext = context;
			mLayoutId = layoutid;
			mRingbackDtoList = list;
			mListView = mlistView;
		}

		@Override
		public int getCount() {
			return mRingbackDtoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mRingbackDtoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			holder = null;
			if (convertView == null) {

				RelativeLayout mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(mLayoutId, null);
				holder = new ViewHolder(mView);
				mView.setTag(holder);
				convertView = mView;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RingbackDTO ringbackDTO = mRingbackDtoList.get(position);
			// Tone rows show play and add, and the add icon shows whether the tone is active.
			// Chart rows hide play and make add invisible, which keeps its space in the layout.
			if (ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE)) {
				holder.addView.setVisibility(View.VISIBLE);
				holder.playView.setVisibility(View.VISIBLE);
				holder.title.setText(ringbackDTO.getTrackName());
				holder.subTitle.setText(ringbackDTO.getPrimaryArtistName());
				holder.addView.setImageResource(ringbackDTO.isActive() ? R.drawable.ic_set_select : R.drawable.ic_plus_grey);
			} else if (ringbackDTO.getType().equals(ContentItemType.CHART)) {
				holder.title.setText(ringbackDTO.getName());
				holder.subTitle.setText(ringbackDTO.getPrimaryArtistName());
				holder.playView.setVisibility(View.GONE);
				holder.addView.setVisibility(View.INVISIBLE);
			}

			// Only the row at mPosition shows the stop icon and the progress wheel.
			if (mPosition == position) {
				holder.playView.setImageResource(R.drawable.ic_stop_small);
				holder.progressWheel.setVisibility(View.VISIBLE);
			} else {
				holder.playView.setImageResource(R.drawable.ic_play_small);
				holder.progressWheel.setVisibility(View.GONE);
			}

			holder.playView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_album), getResources().getString(R.string.category_album), getResources().getString(R.string.action_album), ringbackDTO.getTrackName()+" - "+ringbackDTO.getID());
					if (position != -1) {

						// A preview starts only when this row is not the playing one and no
						// preview is running anywhere. Otherwise the tapped position is passed to
						// stopPlayer and mPosition is cleared.
						if ((mPosition != position) && !isPlaying && !MusicPlayBackIntent.isPlaying) {
							Intent mMusicPlayBackIntent = new Intent(mContext, MusicPlayBackIntent.class);
							PlayBackBundleEvent event = new PlayBackBundleEvent();
							event.setMediaId(ringbackDTO.getID());
							event.setType(Constants.PreViewType.ALBUM);
							event.setPlayerStatus(Constants.PlayerStatus.STARTED);
							event.setPosition(position);
							// The shared flag is set before the service starts, so a second tap
							// before the service reports back cannot start another preview.
							MusicPlayBackIntent.isPlaying = true;
							MusicPlayBackIntent.setEvent(event, mContext);
							mContext.startService(mMusicPlayBackIntent);
							isPlaying = true;
							mPosition = position;
						} else {
							mAdapterPreviewController.stopPlayer(position, PreViewType.ALBUM);
							isPlaying = false;
							mPosition = -1;
						}

					}
					mPreviousPlayedPosition = position;
				}
			});
			holder.addView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					// The row opens first; then the last played row's wheel is reset, the preview
					// is stopped and the play icon is cleared.
					callTrackDetailsActivity(ringbackDTO);
					mAdapterPreviewController.resetPrevWheel(mPreviousPlayedPosition);
					mAdapterPreviewController.stopPlayer(position, Constants.PreViewType.ALBUM);
					mPosition = -1;
					notifyDataSetChanged();
				}
			});
			// A tap elsewhere on the row stops the preview and opens it, but leaves mPosition as
			// it was.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					mAdapterPreviewController.resetPrevWheel(mPreviousPlayedPosition);
					mAdapterPreviewController.stopPlayer(position, Constants.PreViewType.ALBUM);
					callTrackDetailsActivity(ringbackDTO);

				}
			});

			// Thumbnails are requested at half the screen width, the same width getCategoryChart
			// asks for.
			int Width = Utils.getScreenWidth(mContext);
			Width = Width / 2;
			String Url = Utils.getFitableImage(mContext, ringbackDTO.getImageURL(), Width);
			sLogger.v("imageUrl : " + Url);
			Glide.with(mContext).load(Url).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art)
					.into(holder.playViewBg);

			return convertView;
		}

		/**
		 * Appends without checking for duplicates, so a page delivered twice shows its rows twice.
		 */
		public void notifyList(List<RingbackDTO> list) {
			mRingbackDtoList.addAll(list);
			notifyDataSetChanged();
		}

		class ViewHolder {
			@Bind(R.id.rowTitleText) CustomTextView title;
			@Bind(R.id.rowSubTitleText) CustomTextView subTitle;
			@Bind(R.id.remove) ImageView addView;
			@Bind(R.id.play) ImageView playView;
			@Bind(R.id.previewBackGround) ImageView playViewBg;
			@Bind(R.id.progressWheel) ProgressWheelIndicator progressWheel;

			public ViewHolder(View rootView) {
				ButterKnife.bind(this, rootView);
			}
		}
	}
}

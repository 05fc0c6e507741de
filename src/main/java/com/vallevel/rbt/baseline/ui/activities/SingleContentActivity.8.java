package com.vallevel.rbt.baseline.ui.activities;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.LanguageSelectedEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.utils.BlurBuilder;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.util.ArrayList;
import java.util.List;

public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {

    private static final Logger sLogger = Logger.getLogger(SingleContentActivity.class);
    private static final String TAG = SingleContentActivity.class.getSimpleName();

    BaselineApp appObj;
    boolean mIsLibraryTrack;
    @Bind(R.id.progressBarImageloading)
    ProgressBar imageLoadingProgress;
    @Bind(R.id.drop_down)
    SpinnerLayout mDrop_down;
    @Bind(R.id.img_bg)
    ImageView mMainImageView;
    @Bind(R.id.image)
    ImageView mImageView;
    @Bind(R.id.back)
    ImageView mBackImageView;
    @Bind(R.id.preview)
    ImageView mPreviewImageView;
    @Bind(R.id.listviewCallerList)
    ExpandableHeightListView mCallerListView;
    @Bind(R.id.listview)
    ExpandableHeightListView mAlbumListview;
    @Bind(R.id.single_content_title)
    CustomTextView mSingleContentTitleTextView;
    @Bind(R.id.profile_tunes_layout)
    LinearLayout mProfileTunesLayout;
    @Bind(R.id.profile_language_selected)
    CustomTextView mProfileLanguageSelected;
    @Bind(R.id.profile_voice_selected)
    CustomTextView mProfileVoiceSelected;
    @Bind(R.id.profile_duration_selected)
    CustomTextView mProfileDurationSelected;
    @Bind(R.id.setForTextContainer) LinearLayout mForTextContainer;
    UserRBTToneDTO mUserRBTTone;
    @Bind(R.id.pw_spinner)
    ProgressWheelIndicator mProgressWheelIndicator;
    boolean isFromPush = false;
    boolean isFromBanner = false;
    boolean isFromProfileTunes = false;
    boolean isFromUpdateProfileTunes = false;
    String mImagePath;
    RingbackDTO mRingbackDTO;
    List<ContactDetailsDTO> contactList;
    View listViewHeader;
    private boolean isInit_Profiles_Loaded;
    private BitmapImageViewTarget newTarget;
    private int bannerHeight;
    private String mTrackId;
    @Bind(R.id.disclaimerTextLayout) ViewGroup mDisclaimerTextLayout;
    @Bind(R.id.pricingInfoLayout)
    LinearLayout mPricingInfoLayout;
    @Bind(R.id.update_cancel_tunes)
    RelativeLayout updateCancelLayout;
    @Bind(R.id.p_language_divider)
    View pLanguage_divider;
    @Bind(R.id.p_duration_divider)
    View pDuration_divider;
    @Bind(R.id.p_duration_picker_divider) View pDuration_picker_divider;
    @Bind(R.id.duration_layout_selection)
    LinearLayout mDurationLayoutSelection;
    private boolean isFromNameTunes;
    private boolean isFromNameTunesMyRBT;
    private boolean isProfileDropDownOpen;
    private String selectedVoice;
    private ManualProfileTunesHandler mManualProfileTunesHandler;
    boolean isContactsCacheExists = false;
    private List<String> mProfileVoiceList;
    private List<String> mProfileLanguageList;
    String mProfileGroupChartId = "";
    private List<RingbackDTO> childNameTunes;
    private boolean isPricingDetailsRecieved;
    private String defaultProfileDurationValue;
    String mLanguageAlreadySelected;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // This is set before super.onCreate so the flag is already in place for anything the base
        // class does during its own onCreate.
        canRunSyncTaskByDefault = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_content);

        // Every @Bind field stays null until this call, so no bound view may be touched above it.
        ButterKnife.bind(this);
        imageLoadingProgress.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color),
                        PorterDuff.Mode.MULTIPLY);
        setAppConfigurationFlags();
        if (isFromProfileTunes) {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_add_tune));
        } else if (isFromNameTunes) {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_nametune_detail));
        } else {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screenname_song_detail));
        }
        mPricingInfoLayout.setVisibility(View.VISIBLE);
        mDisclaimerTextLayout.setVisibility(View.VISIBLE);
        mForTextContainer.setVisibility(View.VISIBLE);
        contactList = new ArrayList<>();
        appObj = (BaselineApp) Utils.mContext;
        // With no parent, the header root's layout_ attributes are ignored until the view is
        // attached to a list.
        listViewHeader = getLayoutInflater().inflate(R.layout.item_contactlist_header_, null);
        mProgressWheelIndicator.setSpinSpeed(5);
        bannerHeight = getContentLayoutHeight();
        mBackImageView.setOnClickListener(this);
        mBackImageView.setImageResource(R.drawable.ic_song_detail_back);
        mPreviewImageView.setOnClickListener(this);
        mProfileTunesLayout.setOnClickListener(this);
        mDrop_down.setOnClickListener(this);
        mPreviewImageView.setImageResource(R.drawable.ic_play_big);
        mAlbumListview.setVisibility(View.GONE);
        mCallerListView.setVisibility(View.GONE);
        defaultProfileDurationValue = getResources().getString(R.string.profile_tune_default_duration_value);
        hideProfilesUpdateSetup();
        Intent intent = getIntent();
        if (intent != null) {
            mRingbackDTO = (RingbackDTO) intent.getSerializableExtra("trackDetails");
            if (mRingbackDTO != null)
                Log.e(TAG, "onCreate: ringbackdto" + mRingbackDTO.getID());
            mTrackId = intent.getStringExtra("TrackId");
            mProfileGroupChartId = intent.getStringExtra("profile_group_id");
            mProfileGroupChartId = intent.getStringExtra("profile_group_id");
            isFromPush = intent.getBooleanExtra("push_received", false);
            isFromBanner = intent.getBooleanExtra("isFromBanner", false);
            isFromProfileTunes = intent.getBooleanExtra("isFromProfileTunes", false);
            isFromNameTunes = intent.getBooleanExtra("name_tunes", false);
            isFromNameTunesMyRBT = intent.getBooleanExtra("name_tunes_myrbt", false);
            isFromUpdateProfileTunes = intent.getBooleanExtra("isFromProfileTunes_Update", false);
            isContactsCacheExists = intent.getBooleanExtra("isContactsCacheExist", false);
            String imageUrl = intent.getStringExtra("profile_image_url");
            // Name-tune launches must carry a trackDetails extra, because its language is read
            // here before any branch runs.
            if (isFromNameTunes || isFromNameTunesMyRBT) {
                mLanguageAlreadySelected = mRingbackDTO.getLanguage();
                mDurationLayoutSelection.setVisibility(View.GONE);
                updateCancelLayout.setVisibility(View.GONE);
                pLanguage_divider.setVisibility(View.GONE);
                pDuration_divider.setVisibility(View.GONE);
                pDuration_picker_divider.setVisibility(View.GONE);
            }
            // The branches are checked in priority order: banner or push, then profile tunes, then
            // name tunes. Banner and push launches fetch content only when the track id is
            // non-empty.
            if (isFromBanner || isFromPush) {
                if (mTrackId != null && mTrackId.length() > 0) {
                    getTrackContent();
                }
            } else if (isFromProfileTunes) {
                mImagePath = imageUrl;
                setProfileTunesLayoutParams();
                setUpdateCancleClickListener();
                mManualProfileTunesHandler = getManualProfileTunesHandler(this);
                isProfileDropDownOpen = false;
                // With a group chart id, voices arrive later through ManualProfileChartEvent.
                // Without one, every selection comes from intent extras and the screen is finished
                // synchronously.
                if(checkIfProfileGroupChartIdExists()) {
                    getCategoryChart(mProfileGroupChartId);
                } else {
                    selectedVoice = getIntent().getStringExtra("isFromProfileTunes_Voice");
                    String mLanguageSelected = getIntent().getStringExtra("isFromProfileTunes_Language");
                    final String mDurationSelection = getIntent().getStringExtra("duration");
                    final String mTitle = getIntent().getStringExtra("title");
                    mProfileVoiceSelected.setText(selectedVoice);
                    // The language code is mapped to a display name, and the raw code is shown
                    // when no mapping exists.
                    mProfileLanguageSelected.setText(BaselineApp.getApplication().getLanguageFromCode(mLanguageSelected) == null ? mLanguageSelected : BaselineApp.getApplication().getLanguageFromCode(mLanguageSelected));
                    mProfileDurationSelected.setText(mDurationSelection);
                    mSingleContentTitleTextView.setText(mTitle);
                    // One-item lists limit the profile setup to the voice and language that were
                    // already chosen.
                    List<String> mSelectedVoice = new ArrayList<String>();
                    mSelectedVoice.add(selectedVoice);
                    List<String> mSelectedLanguage = new ArrayList<String>();
                    mSelectedLanguage.add(mLanguageSelected);
                    updateProfileTunesSetup(mSelectedVoice, mSelectedLanguage);
                    initDurationSpinnerPicker();
                    mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
                    // Library status drives the download button: an owned song gets a toast
                    // instead of a purchase dialog.
                    mIsLibraryTrack = mUserRBTTone != null;
                    initDurationValues();
                    removeProfileDropDownIcon(mUserRBTTone);
                    // Caller ids from an existing tone take precedence over the cached contact
                    // list.
                    if (mUserRBTTone != null && mUserRBTTone.getCallerIds().size() > 0) {
                        loadSpecialCallerListView();
                    } else if (isContactsCacheExists) {
                        loadSpecialCallerListViewFromProfileTune();
                    }
                    initInclude(R.id.button_special_callers);
                    initInclude(R.id.button_all_callers);
                    checkAndInitSongPricingDetails();
                    // Nothing here is asynchronous, so the progress indicator can be dismissed
                    // right away.
                    dismissProgressSearch();
                }
            } else if (isFromNameTunes || isFromNameTunesMyRBT) {
                setNameTunesLayoutParams();
                mProfileLanguageSelected.setText(BaselineApp.getApplication()
                        .getLanguageFromCode(mRingbackDTO.getLanguage()) == null ? mRingbackDTO.getLanguage()
                        : BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage()));
                mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
                mIsLibraryTrack = !(mUserRBTTone == null);
                // This replaces the extra's value with whether the user's tone list already holds
                // this song, so later code sees library ownership rather than how the screen was
                // opened.
                isFromNameTunesMyRBT = mIsLibraryTrack;
                // Only a name tune that is not yet in the library takes its language variants from
                // the intent. Otherwise the spinner gets a one-item list holding the current tune.
                if (isFromNameTunes && !mIsLibraryTrack) {
                    childNameTunes = (List<RingbackDTO>) intent.getSerializableExtra("name_tunes_list");
                } else {
                    childNameTunes = new ArrayList<>();
                    childNameTunes.add(mRingbackDTO);
                }

                initialiseNameTunesLanguageSpinnerAdapter(childNameTunes);
                setTouchListenersForNameTunesSpinnerLayout();
                checkAndInitSongPricingDetails();
                isNametuneModificationSupported();
            } else {
                checkAndInitSongPricingDetails();
            }
        }

        initializeUi();

        newTarget = new BitmapImageViewTarget(mMainImageView) {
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
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                int width = resource.getWidth();
                int height = resource.getHeight();

                sLogger.v("Width : " + width + ", Height : " + height);

                // Wide images fill the background directly; smaller ones are shown over a blurred copy
                if (width >= 720) {
                    mImageView.setVisibility(View.INVISIBLE);
                    mMainImageView.setImageBitmap(resource);
                } else {
                    mImageView.setImageBitmap(resource);
                    mImageView.setVisibility(View.VISIBLE);
                    mMainImageView.setImageBitmap(BlurBuilder.fastblur(resource, 2, 25));
                }
                // The progress bar is hidden on both layout paths.
                imageLoadingProgress.setVisibility(View.INVISIBLE);
            }
        };

        int screenWidth = Utils.getScreenWidth(this);
        int thumbNailWidth = screenWidth / 2;

        // This asks for a 720-wide image, the same width onResourceReady uses to choose between
        // the full-bleed and blurred layouts.
        String imageUrl = Utils.getFitableImage(this, mImagePath, 720);
        sLogger.v("imageUrl : " + imageUrl);
        // Name tunes show a fixed drawable and start no Glide load, so newTarget's callbacks never
        // run for them.
        if (isFromNameTunes || isFromNameTunesMyRBT) {
            mImageView.setVisibility(View.INVISIBLE);
            mMainImageView.setImageResource(R.drawable.nametune_default_preview);
        } else {
            Glide.with(this).load(imageUrl).asBitmap()
                    .placeholder(R.drawable.default_preview_album_art)
                    .error(R.drawable.default_preview_album_art).into(newTarget);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistration happens only when this instance is registered, so a launch that never
        // subscribed is left alone.
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (registered) {
            sLogger.e("Single Content Event Bus onDestroy : " + registered);
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.song_detail_download)
    public void onDownloadSongClicked(View v) {
        // Checks run in this order: operator and user status, then pricing, then subscription,
        // then library ownership. A failure at any step ends the click with that step's message.
        String userStatus = UserSettingsDataSource.getInstance(this)
                .getUserSettings("RBT_STATUS").getValue();
        if (isOperaterSupported() && !isUserStatusSupported(userStatus)) {
            if (isPricingDetailsRecieved) {
                if (UserSettingsDataSource.getInstance(this).checkIfSubscribed(this)) {
                    if (mIsLibraryTrack) {
                        UiUtilities.showToast(SingleContentActivity.this,
                                getString(R.string.song_already_downloaded), true);
                    } else {
                        setOnSubscription(Constants.DialogType.PURCHASE_SONG);
                    }
                } else {
                    setOnSignUp();
                }
            } else {
                pricingErrorMessage();
            }
        } else {
            showNonSupportedUserMessage(userStatus);
        }
    }

    @Subscribe
    public void onEventMainThread(final LanguageSelectedEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            // The progress indicator is shown only if it is not already visible, so repeated
            // events do not stack it.
            if (!isProgressSearchShowing()) {
                showProgressSearch(this, false);
            }
            // Outside the update flow the loaded flag is reset, so the spinner handles the new
            // list as a fresh load.
            if (!isFromUpdateProfileTunes) {
                isInit_Profiles_Loaded = false;
            }
            mProfileLanguageList = groupItemsByLanguage(event.getLanguageSelected());
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initialiseLanguageSpinner(mProfileLanguageList, event.isInitLoad());
                }
            }, 300);
        }
    }

    @Subscribe
    public void onEventMainThread(final ManualProfileChartEvent event) {
        if(event.getResult().equals(Constants.Result.SUCCESS)){
            ChartDTO profiledto = event.getDto();
            // A successful event without a chart leaves the screen unchanged, including any
            // progress indicator.
            if(profiledto != null ){
                List<RingbackDTO> profiletunelist = profiledto.getItems();
                // Every chart item takes the profile image from the intent, so all voices share
                // the same artwork.
                for(RingbackDTO currentring : profiletunelist){
                    currentring.setImageURL(mImagePath);
                }
                mProfileVoiceList = groupItemsByVoice(profiletunelist);
                initialiseProfileTunesSetup(mProfileVoiceList);
            }
        }else{
            // On failure the progress indicator is dismissed before the error toast is shown.
            dismissProgressSearch();
            UiUtilities.showToast(SingleContentActivity.this,ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()),true);
        }
    }

}

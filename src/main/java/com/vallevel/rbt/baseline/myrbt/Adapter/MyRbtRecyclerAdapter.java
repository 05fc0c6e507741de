/*
 * Shows the mixed My RBT list in a RecyclerView. Each item reports a view type; onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder and binds the
 * item at that position. Holders that extend MusicViewHolder add a preview button whose taps go
 * through playTune, which starts the MusicPlayBackIntent service and registers the adapter on the
 * default EventBus. PlayBackEvent updates then change the item's preview flags and refresh the
 * list, until a stop, pause or error unregisters it. Auto profile switches open a confirmation
 * dialog built in handleAutoToggleBtn, whose chosen song, tag and on/off state stay in adapter
 * fields for the Yes handler.
 */
package com.vallevel.rbt.baseline.myrbt.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.detailedmvp.models.NetworkCallModelImp;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelImp;
import com.vallevel.rbt.baseline.detailedmvp.models.UserDetailsDatabaseModel;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.myrbt.models.AllCallerModel;
import com.vallevel.rbt.baseline.myrbt.models.BaseMyRBTListItem;
import com.vallevel.rbt.baseline.myrbt.models.ContentGroupHeaderModel;
import com.vallevel.rbt.baseline.myrbt.models.RecommendedNameTuneModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneRecommendedModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackNametuneTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackProfileTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.SectionHeaderModel;
import com.vallevel.rbt.baseline.myrbt.models.SpecialCallerModel;
import com.vallevel.rbt.baseline.myrbt.models.UserStatusHeaderModel;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.ContactDetailProvider;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.List;

public class MyRbtRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position of the item whose preview this adapter started, or -1 when none. playTune compares
     * a tapped position against it to choose between starting and stopping, and the stop, pause
     * and error events reset it to -1.
     */
    public int mPosition = -1;
    Context mContext;
    /**
     * Context passed by the caller, kept apart from mContext, which always holds the application.
     * Dialogs, fonts and analytics strings use this one, and the error dialog casts it to
     * Activity, so it must be an Activity wherever auto profile rows can be touched.
     */
    Context activityContext;
    /**
     * Overwritten on every onBindViewHolder call, so it holds whichever row was bound last, not
     * the row that was tapped.
     */
    public int itemPosition;
    /**
     * Receives every row or button tap that is not a preview tap or an auto profile switch touch.
     */
    private final OnItemClickListener _listener;
    /**
     * Backing list that every bind, the item count and each playback event read by position;
     * setData swaps this reference rather than copying into it.
     */
    List<BaseMyRBTListItem> myRbtList;
    NetworkCallModelImp networkCallModelImp;
    UserDetailsDatabaseModel userDetails;
    Context fragment;
    SingleViewModelImp singleModel;
    TabMyRBTFragment mFragment;
    PlayBackBundleEvent bundle;
    /**
     * songId, isSet, text_tag, title_tag, title and text are written by handleAutoToggleBtn and
     * read later by onClickAlertDialogYes, so the dialog's Yes action always applies to the last
     * switch that opened a dialog.
     */
    String songId;
    boolean isSet = false;
    String text_tag = null;
    String title_tag = null;

    String title;

    String text;

    /**
     * The listener receives the bound model object itself, typed as the base list item, so the
     * receiver must look at its class to know which kind of row was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseMyRBTListItem item);
    }
    /**
     * Keeps the given list without copying it and creates its own model helpers. mContext is set
     * to the application object whatever context is passed, and the context argument is kept
     * separately as activityContext. mTabMyRBTFragment may be null; the Yes handler checks it
     * before showing progress.
     */
    public MyRbtRecyclerAdapter(Context context,
                                List<BaseMyRBTListItem> list,
                                OnItemClickListener listener,
                                Context fragment,
                                TabMyRBTFragment mTabMyRBTFragment) {
        myRbtList = list;
        mContext = BaselineApp.getApplication();
        activityContext = context;
        _listener = listener;
        networkCallModelImp = new NetworkCallModelImp();
        userDetails = new UserDetailsDatabaseModel();
        this.fragment = fragment;
        singleModel = new SingleViewModelImp();
        mFragment = mTabMyRBTFragment;
    }

    /**
     * Plain two-line row with no preview controls; the whole row forwards its AllCallerModel to
     * the listener.
     */
    public class ViewHolderAllCaller extends RecyclerView.ViewHolder {

        public CustomTextView titleTextView;

        public CustomTextView subTitleTextView;


        public ViewHolderAllCaller(View view) {
            super(view);
            titleTextView =
                    (CustomTextView) view.findViewById(R.id.titleView);
            subTitleTextView =
                    (CustomTextView) view.findViewById(R.id.subTitleView);
        }

        public void bind(BaseMyRBTListItem item,
                         final OnItemClickListener listener) {
            final AllCallerModel allCallerModel
                    = (AllCallerModel) item;
            titleTextView.setText(allCallerModel.getTitleText());
            subTitleTextView.setText(allCallerModel.getSubTitleText());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(allCallerModel);
                }
            });
        }
    }


    /**
     * Special caller row in the shared main item layout. It reuses MusicViewHolder's preview
     * button and progress wheel, so a preview tap plays the caller's ringback when the model
     * carries a DTO.
     */
    public class ViewHolderSpecialCaller extends MusicViewHolder {

        public CustomTextView callerNameView;

        public ImageView ivThumbnail;

        public CustomTextView subTitleView;



        public ViewHolderSpecialCaller(View view) {
            super(view);
            callerNameView =
                    (CustomTextView) view.findViewById(R.id.titleView);
            ivThumbnail =
                    (ImageView) view.findViewById(R.id.ivThumbnail);
            subTitleView =
                    (CustomTextView) view.findViewById(R.id.subTitleView);
        }

        @Override
        public void bind(BaseMyRBTListItem item,
                         final OnItemClickListener listener) {
            // super.bind runs first so the preview visibility set below overrides whatever the
            // base class left. The subtitle is hidden for every special caller row.
            super.bind(item,listener);
            final SpecialCallerModel specialCallerModel
                    = (SpecialCallerModel) item;
            subTitleView.setVisibility(View.INVISIBLE);
            if(null != callerNameView) {
                callerNameView.setText(specialCallerModel.getCallerName());
            }
            // Preview icon visibility follows the model flag on every bind, because a recycled
            // holder may have been hidden for an earlier item.
            if(specialCallerModel.isHasToshowPreviewIcon() == false) {
                ivPreviewImage.setVisibility(View.INVISIBLE);
            } else {
                ivPreviewImage.setVisibility(View.VISIBLE);
            }

            // The thumbnail is the contact's own picture from ContactDetailProvider, set as a
            // bitmap, instead of a Glide load like the other rows.
            ivThumbnail.setImageBitmap(ContactDetailProvider.getContactImage(mContext, specialCallerModel.getContactDetailsDTO()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(specialCallerModel);
                }
            });
        }
    }

    /**
     * Top status row. Unlike most holders, only its action text reacts to taps, not the whole row.
     */
    public class ViewHolderUserStatusHeader extends RecyclerView.ViewHolder {

        public CustomTextView firstTextView;
        public CustomTextView secondTextView;
        public CustomTextView thirdTextView;
        public CustomTextView actionTextView;

        public ViewHolderUserStatusHeader(View view) {
            super(view);
            firstTextView =
                    (CustomTextView) view.findViewById(R.id.firstLineText);
            secondTextView =
                    (CustomTextView) view.findViewById(R.id.secondLineText);
            actionTextView = (CustomTextView) view.findViewById(R.id.actionViewUserStatusHeader);

        }

        public void bind(BaseMyRBTListItem item,
                         final OnItemClickListener listener) {
            final UserStatusHeaderModel userStatusHeaderModel = (UserStatusHeaderModel) item;
            firstTextView.setText(userStatusHeaderModel.getFirstText());
            secondTextView.setText(userStatusHeaderModel.getSecondText());
            actionTextView.setText(userStatusHeaderModel.getButtonText());
            secondTextView.
                    setVisibility(userStatusHeaderModel.getSecondLineVisibility());
            actionTextView.
                    setVisibility(userStatusHeaderModel.getButtonVisibility());

            // Reads the user's tone list through Utils.mContext, which must be the BaselineApp
            // instance. With an empty list and an active user, the action text looks like a plain
            // link: no border, regular font, 14 sp and a -2 bottom margin. Otherwise it is a
            // bordered bold 16 sp button. Both branches set background, font and size, so those
            // never carry over from a recycled holder.
            if(((BaselineApp)Utils.mContext).getUserRbtToneListDTO().getUserRBTToneList().size()==0&&(singleModel.userIsActiveUser())) {
                actionTextView.setBackgroundDrawable(null);
                setFont(actionTextView,R.string.font_roboto_regular);
                actionTextView.setTextSize(14f);
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) actionTextView.getLayoutParams();
                marginParams.setMargins(0, 0, 0, -2);
            }
            else {
                actionTextView.setBackgroundResource(R.drawable.myrbt_usersection_button_border);
                setFont(actionTextView,R.string.font_roboto_bold);
                actionTextView.setTextSize(16f);
            }

            actionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(userStatusHeaderModel);
                }
            });
        }
    }

    /**
     * Section title bar with no click handling; its background color comes from the model.
     */
    public class ViewHolderSectionHeader extends RecyclerView.ViewHolder {

        public CustomTextView sectionNameView;
        public RelativeLayout sectionHeaderLayout;

        public ViewHolderSectionHeader(View view) {
            super(view);
            sectionNameView =
                    (CustomTextView) view.findViewById(R.id.sectionName);
            sectionHeaderLayout =
                    (RelativeLayout) view.findViewById(R.id.sectionHeaderLayout);
        }

        public void bind(BaseMyRBTListItem item,
                         final OnItemClickListener listener) {
            // The recommended tunes heading is recognised by comparing the model's section name,
            // ignoring case, with this localised string.
            String sectionNameRbtPlaylist = BaselineApp.getApplication().getString(R.string.section_header_text_for_recommended_tunes);
            SectionHeaderModel sectionHeaderModel = (SectionHeaderModel) item;
            sectionNameView.setText(sectionHeaderModel.getSectionName());
            sectionHeaderLayout.setBackgroundColor(sectionHeaderModel.getLayoutBackgroundColor());

            // A matching header centres the name vertically. Every other header removes that rule
            // by passing 0, because holders are recycled and a view centred for the recommended
            // header would otherwise stay centred. setLayoutParams is called again so the changed
            // rule takes effect.
            if(sectionHeaderModel.getSectionName().equalsIgnoreCase(sectionNameRbtPlaylist)) {
                RelativeLayout.LayoutParams sectionNameparams =
                        (RelativeLayout.LayoutParams) sectionNameView.getLayoutParams();
                sectionNameparams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
                sectionNameView.setLayoutParams(sectionNameparams);
            } else {
                RelativeLayout.LayoutParams sectionNameparams =
                        (RelativeLayout.LayoutParams) sectionNameView.getLayoutParams();
                sectionNameparams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                sectionNameView.setLayoutParams(sectionNameparams);
            }
        }
    }

    /**
     * Group header whose only tap target is the action button; the button's text and visibility
     * come from the model.
     */
    public class ViewHolderContentGroupHeader extends RecyclerView.ViewHolder {

        public CustomTextView headerTextView;
        public CustomButton actionButton;

        public ViewHolderContentGroupHeader(View view) {
            super(view);
            headerTextView =
                    (CustomTextView) view.findViewById(R.id.headerNameView);
            actionButton = (CustomButton) view.findViewById(R.id.subTypeLabelView);
        }

        public void bind(BaseMyRBTListItem item,
                         final OnItemClickListener listener) {
            final ContentGroupHeaderModel headerModel = (ContentGroupHeaderModel) item;
            headerTextView.setText(headerModel.getHeaderText());
            actionButton.setText(headerModel.getButtonText());
            actionButton.setVisibility(headerModel.getButtonVisibility());
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(headerModel);
                }
            });
        }
    }

    /**
     * Suggestion row for a name tune; tapping anywhere on the row reports its model.
     */
    public class ViewHolderRecommendedNametune extends RecyclerView.ViewHolder {

        public CustomTextView defaultTextView;



        public ViewHolderRecommendedNametune(View view) {
            super(view);
            defaultTextView =
                    (CustomTextView) view.findViewById(R.id.textViewDefault);
        }

        public void bind(BaseMyRBTListItem item,
                         final OnItemClickListener listener) {
            final RecommendedNameTuneModel recommendedNameTuneModel
                    = (RecommendedNameTuneModel) item;
            defaultTextView.setText(recommendedNameTuneModel.getDefaultNameTuneText());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(recommendedNameTuneModel);
                }
            });
        }
    }

    /**
     * Recommended tune row. It redeclares the progress wheel and preview image fields and looks
     * them up by the same ids as MusicViewHolder. Both sets of fields therefore point at the same
     * views, and visibility changes made here override the base bind.
     */
    public class ViewHolderRingbackMusicRecommended extends MusicViewHolder {

        public CustomTextView titleTextView;

        public CustomTextView subTitleTextView;

        public ImageView ivThumbnail;

        private ProgressWheelIndicator musicProgressWheelIndicator;

        public ImageView ivPreviewImage;


        public ViewHolderRingbackMusicRecommended(View view) {
            super(view);
            titleTextView =
                    (CustomTextView) view.findViewById(R.id.titleView);
            subTitleTextView =
                    (CustomTextView) view.findViewById(R.id.subTitleView);
            ivThumbnail =
                    (ImageView) view.findViewById(R.id.ivThumbnail);
            musicProgressWheelIndicator =
                    (ProgressWheelIndicator) view.findViewById(R.id.progressWheel);
            ivPreviewImage =
                    (ImageView) view.findViewById(R.id.preview_img);
        }

        @Override
        public void bind(BaseMyRBTListItem item,
                         final OnItemClickListener listener) {
            // Base bind runs first and sets the preview icon and wheel from the item's playback
            // flags; the chart branch then hides them.
            super.bind(item,listener);
            final RingbackMusicTuneRecommendedModel ringbackMusicTuneRecommendedModel
                    = (RingbackMusicTuneRecommendedModel) item;
            RingbackDTO dto=ringbackMusicTuneRecommendedModel.getRingbackDTO();
            // A chart entry shows only the DTO name and hides subtitle, preview and wheel. Any
            // other type shows the model's title and subtitle and makes the preview button visible
            // again, which a holder recycled from a chart row needs. In that branch the wheel
            // stays as super.bind left it.
            if (dto.getType().equals(ContentItemType.CHART)) {
                titleTextView.setText(dto.getName());
                musicProgressWheelIndicator.setVisibility(View.INVISIBLE);
                ivPreviewImage.setVisibility(View.INVISIBLE);
                subTitleTextView.setVisibility(View.INVISIBLE);
            }

            else {
                titleTextView.setText(ringbackMusicTuneRecommendedModel.getTitleText());
                subTitleTextView.setText(ringbackMusicTuneRecommendedModel.getSubTitleText());
                subTitleTextView.setVisibility(View.VISIBLE);
                ivPreviewImage.setVisibility(View.VISIBLE);
            }

                // Glide shows default_album_art until the thumbnail URL has loaded into this
                // holder's ImageView.
                Glide.with(mContext).load(ringbackMusicTuneRecommendedModel.
                        getThumbnailUrl()).placeholder(R.drawable.default_album_art).into(ivThumbnail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(ringbackMusicTuneRecommendedModel);
                }
            });
        }
    }

    /**
     * Music tune from the user's library. Its preview tap comes from MusicViewHolder and plays
     * only if the item is a RingbackMusicTuneModel or SpecialCallerModel with a DTO.
     */
    public class ViewHolderRingbackMusicLibrary extends MusicViewHolder {

        public CustomTextView titleTextView;

        public CustomTextView subTitleTextView;

        public ImageView ivThumbnail;


        public ViewHolderRingbackMusicLibrary(View view) {
            super(view);
            titleTextView =
                    (CustomTextView) view.findViewById(R.id.titleView);
            subTitleTextView =
                    (CustomTextView) view.findViewById(R.id.subTitleView);
            ivThumbnail =
                    (ImageView) view.findViewById(R.id.ivThumbnail);
        }

        @Override
        public void bind(BaseMyRBTListItem item,
                         final OnItemClickListener listener) {
            super.bind(item,listener);
            final RingbackMusicTuneLibraryModel ringbackMusicTuneLibraryModel
                    = (RingbackMusicTuneLibraryModel) item;
            titleTextView.setText(ringbackMusicTuneLibraryModel.getTitleText());
            subTitleTextView.setText(ringbackMusicTuneLibraryModel.getSubTitleText());
            Glide.with(mContext).load(ringbackMusicTuneLibraryModel.
                    getThumbnailUrl()).placeholder(R.drawable.default_album_art).into(ivThumbnail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(ringbackMusicTuneLibraryModel);
                }
            });
        }
    }

    /**
     * Name tune library row. Subtitle visibility is driven by the model, and the placeholder is
     * the name tune image instead of album art.
     */
    public class ViewHolderRingbackNametuneLibrary extends MusicViewHolder {

        public CustomTextView titleTextView;

        public CustomTextView subTitleTextView;

        public ImageView ivThumbnail;

        public ViewHolderRingbackNametuneLibrary(View view) {
            super(view);
            titleTextView =
                    (CustomTextView) view.findViewById(R.id.titleView);
            subTitleTextView =
                    (CustomTextView) view.findViewById(R.id.subTitleView);
            ivThumbnail =
                    (ImageView) view.findViewById(R.id.ivThumbnail);
        }

        @Override
        public void bind(BaseMyRBTListItem item,
                         final OnItemClickListener listener) {
            super.bind(item,listener);
            final RingbackNametuneTuneLibraryModel ringbackNametuneTuneLibraryModel
                    = (RingbackNametuneTuneLibraryModel) item;
            titleTextView.setText(ringbackNametuneTuneLibraryModel.getTitleText());
            subTitleTextView.setText(ringbackNametuneTuneLibraryModel.getSubTitleText());
            // The model supplies a View visibility constant, applied on every bind so recycled
            // rows do not keep a stale state.
            subTitleTextView.setVisibility(ringbackNametuneTuneLibraryModel.getSubTitleVisibility());


            Glide.with(mContext).
                    load(ringbackNametuneTuneLibraryModel.getThumbnailUrl())
                    .placeholder(R.drawable.nametune_default_preview).into(ivThumbnail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(ringbackNametuneTuneLibraryModel);
                }
            });
        }
    }

    /**
     * Profile tune row without a switch or preview controls; tapping anywhere on the row reports
     * its model.
     */
    public class ViewHolderRingbackProfileLibraryManual
            extends RecyclerView.ViewHolder {

        public CustomTextView titleTextView;

        public CustomTextView subTitleTextView;

        public ImageView ivThumbnail;


        public ViewHolderRingbackProfileLibraryManual(View view) {
            super(view);
            titleTextView =
                    (CustomTextView) view.findViewById(R.id.titleView);
            subTitleTextView =
                    (CustomTextView) view.findViewById(R.id.subTitleView);
            ivThumbnail =
                    (ImageView) view.findViewById(R.id.ivThumbnail);
        }

        public void bind(BaseMyRBTListItem item,
                         final OnItemClickListener listener) {
            final RingbackProfileTuneLibraryModel ringbackProfileTuneLibraryModel
                    = (RingbackProfileTuneLibraryModel) item;
            titleTextView.setText(ringbackProfileTuneLibraryModel.getTitleText());
            subTitleTextView.setText(ringbackProfileTuneLibraryModel.getSubTitleText());
            Glide.with(mContext).load(ringbackProfileTuneLibraryModel.
                    getThumbnailUrl()).placeholder(R.drawable.default_album_art).into(ivThumbnail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(ringbackProfileTuneLibraryModel);
                }
            });
        }
    }

    /**
     * Profile tune row in the auto profile layout. Manual profiles show a subtitle and an arrow.
     * Auto profiles show a switch that mirrors the model's active state, and onTouch intercepts
     * touches on that switch so the change is confirmed first.
     */
    public class ViewHolderRingbackProfileLibrary extends MusicViewHolder
    implements View.OnTouchListener {

        public CustomTextView titleTextView;

        public CustomTextView subTitleTextView;

        public ImageView ivThumbnail;

        public SwitchCompat toggleProfileStatus;

        /**
         * Model from the latest bind, kept in a field because onTouch only receives the view and
         * the event and still needs the current item's DTO and active state.
         */
        RingbackProfileTuneLibraryModel ringbackProfileTuneLibraryModel;

        public ImageView ivArrow;


        public ViewHolderRingbackProfileLibrary(View view) {
            super(view);
            titleTextView =
                    (CustomTextView) view.findViewById(R.id.titleView);
            subTitleTextView =
                    (CustomTextView) view.findViewById(R.id.subTitleView);
            ivThumbnail =
                    (ImageView) view.findViewById(R.id.ivThumbnail);
            toggleProfileStatus = (SwitchCompat) view.findViewById(R.id.toggleButton_profile);
            ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
        }

        @Override
        public void bind(BaseMyRBTListItem item,
                         final OnItemClickListener listener) {
            super.bind(item,listener);
            ringbackProfileTuneLibraryModel
                    = (RingbackProfileTuneLibraryModel) item;
            titleTextView.setText(ringbackProfileTuneLibraryModel.getTitleText());
            // Each branch sets the visibility of the subtitle, the switch and the arrow, so a
            // holder recycled between manual and auto rows shows the right controls. The touch
            // listener is attached only in the auto branch; a holder that was once auto keeps it,
            // but its switch is then invisible.
            if(ringbackProfileTuneLibraryModel.isProfileAuto() == false) {
                subTitleTextView.setVisibility(View.VISIBLE);
                subTitleTextView.setText(ringbackProfileTuneLibraryModel.getSubTitleText());
                toggleProfileStatus.setVisibility(View.INVISIBLE);
                ivArrow.setVisibility(View.VISIBLE);
            } else {
                subTitleTextView.setVisibility(View.INVISIBLE);
                toggleProfileStatus.setVisibility(View.VISIBLE);
                // setChecked only mirrors the model; because the touch listener consumes presses,
                // the checked state changes only through this call on a later bind.
                toggleProfileStatus.setChecked(
                        ringbackProfileTuneLibraryModel.isProfileActive());
                toggleProfileStatus.setOnTouchListener(this);
                ivArrow.setVisibility(View.INVISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(ringbackProfileTuneLibraryModel);
                }
            });
            Glide.with(mContext).load(ringbackProfileTuneLibraryModel.
                    getThumbnailUrl()).placeholder(R.drawable.default_album_art).into(ivThumbnail);

        }

        // Consumes every touch on the switch; its state only changes through the confirmation dialog.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The switch is the only view this listener is attached to. Work happens on
            // ACTION_DOWN only, so one press opens at most one dialog, and the move and up events
            // that follow are just swallowed.
            switch (v.getId()) {
                case R.id.toggleButton_profile:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        SwitchCompat profileView =(SwitchCompat)v;
                        // Looks up the stored reference id for this tune's DTO id in the auto
                        // profile table, through the application context.
                        AutoProfileTuneDataSource autoProfileTuneDataSource = AutoProfileTuneDataSource.getInstance(mContext);
                        String referenceId = autoProfileTuneDataSource.
                                getAutoProfileTuneReferenceId(ringbackProfileTuneLibraryModel.getRingbackDTO().getID());

                        // The confirmation dialog opens when no reference id is stored, when the
                        // profile is currently inactive, or when the stored id is non-empty. Only
                        // an active profile whose stored id equals "" gets the error dialog
                        // instead. Example: active profile with a null id leads to the disable
                        // confirmation; an inactive profile with any id leads to the enable
                        // confirmation.
                        if(referenceId == null || !ringbackProfileTuneLibraryModel.isProfileActive() || !referenceId.equals(""))
                        {
                            handleAutoToggleBtn(activityContext, ringbackProfileTuneLibraryModel.getRingbackDTO().getID(),ringbackProfileTuneLibraryModel.isProfileActive());
                        }
                        else
                        {
                            // Casts activityContext to Activity to host the dialog. Its single
                            // button only dismisses it, so nothing changes and the switch keeps
                            // its state.
                            UiUtilities.showAlertDialog((Activity) activityContext,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {


                                            dialogInterface.dismiss();
                                        }
                                    }, mContext.getString(R.string.error_profile_tune),
                                            null,
                                            null,
                                            mContext.getString(R.string.congrats_pos_btn_text),
                                            null,
                                            Constants.DialogType.CONGRATULATIONS
                                    );

                        }


                    }
                    break;

                default:
                    break;
            }
            return true;
        }

    }

    /**
     * Maps each view type to a layout and a holder. Types 6, 8, 9 and 10 share
     * myrbt_main_item_layout with different holders, 5 uses the auto profile layout, and 0, 1, 2
     * and 4 have their own header or suggestion layouts. Only these nine types produce a holder,
     * so every list item's getViewType must return one of them, and onBindViewHolder must use the
     * same numbers.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case 6:
                // Inflating with attachToRoot set to false lets RecyclerView attach the view
                // itself, while the parent still supplies the layout params.
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.myrbt_main_item_layout, parent, false);
                viewHolder = new ViewHolderSpecialCaller(view);
                break;
            case 8:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.myrbt_main_item_layout, parent, false);
                viewHolder = new ViewHolderRingbackMusicRecommended(view);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.myrbt_auto_profile_set_layout, parent, false);
                viewHolder = new ViewHolderRingbackProfileLibrary(view);
                break;
            case 9:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.myrbt_main_item_layout, parent, false);
                viewHolder = new ViewHolderRingbackMusicLibrary(view);
                break;
            case 10:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.myrbt_main_item_layout, parent, false);
                viewHolder = new ViewHolderRingbackNametuneLibrary(view);
                break;
            case 0:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.tab_myrbt_user_status_layout, parent, false);
                viewHolder = new ViewHolderUserStatusHeader(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.myrbt_section_header_item, parent, false);
                viewHolder = new ViewHolderSectionHeader(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.myrbt_content_group_header_item, parent, false);
                viewHolder = new ViewHolderContentGroupHeader(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.myrbt_nametune_recommended_item, parent, false);
                viewHolder = new ViewHolderRecommendedNametune(view);
                break;

        }
        return viewHolder;
    }

    /**
     * Dispatches on the holder's own type, casts it to the class onCreateViewHolder built for that
     * type, and binds the item at the same position with the shared listener.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        itemPosition = position;
        switch (viewType) {
            case 6:
                ViewHolderSpecialCaller viewHolderSpecialCaller
                        = (ViewHolderSpecialCaller) holder;
                viewHolderSpecialCaller.bind(myRbtList.get(position), _listener);
                break;
            case 8:
                ViewHolderRingbackMusicRecommended viewHolderRingbackMusicRecommended
                        = (ViewHolderRingbackMusicRecommended) holder;
                viewHolderRingbackMusicRecommended.bind(myRbtList.get(position), _listener);
                break;
            case 5:
                ViewHolderRingbackProfileLibrary viewHolderRingbackProfileLibrary
                        = (ViewHolderRingbackProfileLibrary) holder;
                viewHolderRingbackProfileLibrary.bind(myRbtList.get(position), _listener);
                break;

            case 9:
                ViewHolderRingbackMusicLibrary viewHolderRingbackMusicLibrary
                        = (ViewHolderRingbackMusicLibrary) holder;
                viewHolderRingbackMusicLibrary.bind(myRbtList.get(position), _listener);
                break;

            case 10:
                ViewHolderRingbackNametuneLibrary viewHolderRingbackNametuneLibrary
                        = (ViewHolderRingbackNametuneLibrary) holder;
                viewHolderRingbackNametuneLibrary.bind(myRbtList.get(position),_listener);
                break;
            case 0:
                ViewHolderUserStatusHeader viewHolderUserStatusHeader
                        = (ViewHolderUserStatusHeader) holder;
                Object obj=myRbtList.get(position);
                UserStatusHeaderModel mm=(UserStatusHeaderModel)obj;
                viewHolderUserStatusHeader.bind(myRbtList.get(position), _listener);
                break;
            case 1:
                ViewHolderSectionHeader viewHolderSectionHeader
                        = (ViewHolderSectionHeader) holder;
                viewHolderSectionHeader.bind(myRbtList.get(position), _listener);
                break;

            case 2:
                ViewHolderContentGroupHeader viewHolderContentGroupHeader
                        = (ViewHolderContentGroupHeader) holder;
                viewHolderContentGroupHeader.bind(myRbtList.get(position), _listener);
                break;
            case 4:
                ViewHolderRecommendedNametune viewHolderRecommendedNametune
                        = (ViewHolderRecommendedNametune) holder;
                viewHolderRecommendedNametune.bind(myRbtList.get(position), _listener);
                break;
        }
    }

    /**
     * Each model decides its own row type. RecyclerView uses this value to choose a holder in
     * onCreateViewHolder, and it returns as holder.getItemViewType() in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return myRbtList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return myRbtList.size();
    }

    /**
     * Base for rows with a preview button and a progress wheel. The constructor needs both
     * progressWheel and preview_img in the inflated layout, because it colours the wheel straight
     * away. bind wires the preview tap and draws the playback state stored on the item.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPreviewImage;

        private ProgressWheelIndicator musicProgressWheelIndicator;

        public MusicViewHolder(View itemView) {
            super(itemView);
            musicProgressWheelIndicator = (ProgressWheelIndicator) itemView.findViewById(R.id.progressWheel);
            ivPreviewImage = (ImageView) itemView.findViewById(R.id.preview_img);
            musicProgressWheelIndicator.setBarColor(ContextCompat.getColor(mContext,R.color.progress_wheel_indicator));
            musicProgressWheelIndicator.setRimColor(ContextCompat.getColor(mContext,R.color.progress_wheel_ideal));
        }
        public void bind(final BaseMyRBTListItem item,
                         final OnItemClickListener listener) {
            ivPreviewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time with getLayoutPosition, so a row that has
                    // moved since binding reports where it is now. playTune does nothing when it
                    // receives -1.
                    int position = getLayoutPosition();
                    // Recommended items with a music or profile subtype log a preview analytics
                    // event with the tune id before playback is tried. Other subtypes and a null
                    // subtype log nothing.
                    if(item instanceof RingbackMusicTuneRecommendedModel) {
                        RingbackMusicTuneRecommendedModel mm = (RingbackMusicTuneRecommendedModel) item;
                        if(mm.getSubType() != null) {
                            if(mm.getSubType().equals(Constants.SubType.RINGBACK_MUSICTUNE)) {
                                Configuration.getInstance().doSendGAForEvent("My RBT", activityContext.getString(R.string.myrbt_category_preview)
                                        , activityContext.getString(R.string.myrbt_action_music), mm.getRingbackDTO().getID());
                            } else if(mm.getSubType().equals(Constants.SubType.RINGBACK_PROFILE)) {
                                Configuration.getInstance().doSendGAForEvent("My RBT", activityContext.getString(R.string.myrbt_category_preview)
                                        , activityContext.getString(R.string.myrbt_action_profile), mm.getRingbackDTO().getID());
                            }
                        }
                    }

                    // Only RingbackMusicTuneModel and SpecialCallerModel items reach playTune, and
                    // only with a non-null DTO. Other item types get at most the analytics call
                    // above.
                    if (item instanceof RingbackMusicTuneModel) {
                        RingbackMusicTuneModel mm = (RingbackMusicTuneModel) item;
                        if(mm.getRingbackDTO()!=null)
                            playTune(position,mm.getRingbackDTO());
                    }
                    else if(item instanceof SpecialCallerModel)
                    {
                        SpecialCallerModel mm = (SpecialCallerModel) item;
                        if(mm.getRingbackDTO()!=null)
                            playTune(position,mm.getRingbackDTO());
                    }



                }
            });

            // A playing item shows the stop icon and a still wheel fed previewProgress. Otherwise
            // the play icon shows, the wheel is hidden, and incrementProgress gets 0. The
            // buffering check comes after, so a buffering item overrides the not-playing state
            // with the stop icon and a wheel spinning at speed 5.
            if (item.isPreviewPlaying) {
                ivPreviewImage.setImageResource(R.drawable.ic_stop_small);
                musicProgressWheelIndicator.setVisibility(View.VISIBLE);
                musicProgressWheelIndicator.stopSpinning();
                musicProgressWheelIndicator.incrementProgress(item.previewProgress);
            } else {
                ivPreviewImage.setImageResource(R.drawable.ic_play_small);
                musicProgressWheelIndicator.setVisibility(View.INVISIBLE);
                musicProgressWheelIndicator.stopSpinning();
                musicProgressWheelIndicator.incrementProgress(0);
            }

            if (item.isPreviewBuffering) {
                ivPreviewImage.setImageResource(R.drawable.ic_stop_small);
                musicProgressWheelIndicator.setVisibility(View.VISIBLE);
                musicProgressWheelIndicator.setSpinSpeed(5);
                musicProgressWheelIndicator.spin();
            }
    }
    }


    /**
     * Runs for each PlayBackEvent while the adapter is registered, which playTune does when it
     * starts a preview. The item is fetched by the event's player index before the preview type is
     * checked, so that index must be valid in myRbtList even for events whose type is not MYRBT.
     */
    @Subscribe
    public void onEventMainThread(PlayBackEvent event){

        BaseMyRBTListItem item = myRbtList.get(event.getPlayerIndex());

        if(event.getPreViewType().equals(Constants.PreViewType.MYRBT)) {
            // Stop, pause and error each unregister the adapter, set mPosition to -1 and reset the
            // item's three preview fields. Pause and error also clear
            // MusicPlayBackIntent.isPlaying so playTune can start a new preview, and error shows a
            // toast.
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                EventBus.getDefault().unregister(this);
                mPosition = -1;
                item.isPreviewPlaying = false;
                item.isPreviewBuffering = false;
                item.previewProgress = 0;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                item.isPreviewPlaying = true;
                item.isPreviewBuffering = false;
                // The seek position is multiplied by 3.6 and truncated to int: 50 gives 180 and
                // 25.5 gives 91. MusicViewHolder.bind passes this value to the wheel on the next
                // redraw.
                item.previewProgress = (int) (event.getSeekPosition() * 3.6);
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {

            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                // Preparing marks the item as buffering, so bind shows the spinning wheel until a
                // playing event arrives.
                item.isPreviewPlaying = false;
                item.isPreviewBuffering = true;
                item.previewProgress = 0;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
                EventBus.getDefault().unregister(this);
                mPosition = -1;
                item.isPreviewPlaying = false;
                item.isPreviewBuffering = false;
                item.previewProgress = 0;
                MusicPlayBackIntent.isPlaying = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                mPosition = -1;
                item.isPreviewPlaying = false;
                item.isPreviewBuffering = false;
                item.previewProgress = 0;
                EventBus.getDefault().unregister(this);
                MusicPlayBackIntent.isPlaying = false;
                UiUtilities.showToast(mContext, mContext.getString(R.string.preview_error), true);
            }
            // The whole list is refreshed, not only the changed row, so every preview icon redraws
            // from the flags stored on its item.
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference without copying and redraws every row. Playback events arriving
     * after this read the new list by index.
     */
    public void setData(List<BaseMyRBTListItem> data) {
        myRbtList = data;
        notifyDataSetChanged();
    }


    /**
     * The string resource holds an asset path. A new Typeface is created from activityContext's
     * assets on every call, and the status header calls this on each bind.
     */
    public void setFont(TextView view, int id){
        view.setTypeface(Typeface.createFromAsset(activityContext.getAssets(),activityContext.getString(id)));
    }


    /**
     * A preview starts only when the tapped position differs from mPosition and the shared
     * isPlaying flag is false. It then registers for PlayBackEvent, gives MusicPlayBackIntent a
     * MYRBT STARTED bundle with the media id and position, sets isPlaying and starts the service.
     * Any other tap goes to stopMusic. Example: row 3 playing, tap row 3 stops it; tap row 5 while
     * isPlaying is true also stops.
     */
    private void playTune(int position,RingbackDTO item) {
        if (position != -1) {
            if (mPosition != position && !MusicPlayBackIntent.isPlaying) {
                EventBus.getDefault().register(this);
                Intent i = new Intent(mContext, MusicPlayBackIntent.class);
                PlayBackBundleEvent bundleEvent = new PlayBackBundleEvent();
                bundleEvent.setMediaId(item.getID());
                bundleEvent.setType(Constants.PreViewType.MYRBT);
                bundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                bundleEvent.setPosition(position);
                MusicPlayBackIntent.isPlaying = true;
                MusicPlayBackIntent.setEvent(bundleEvent, mContext);
                mContext.startService(i);
                mPosition = position;
            } else {
                stopMusic();
            }
        }

    }

    /**
     * Stops only when MusicPlayBackIntent reports a current player position other than -1. It
     * passes this adapter's mPosition and the MYRBT type, then sets mPosition to -1 and leaves
     * item flags to the PlayBackEvent handler.
     */
    public void stopMusic() {
        int position = MusicPlayBackIntent.getCurrentPlayerPosition();
        if (position != -1) {
            MusicPlayBackIntent.stopSong(mPosition, Constants.PreViewType.MYRBT);
            mPosition = -1;
        }
    }

    /**
     * Prepares and shows the enable or disable confirmation for an auto profile tune. The tag
     * stored for the song picks a display name; the title uses it lower-cased and the text uses it
     * as is, each put into a MessageFormat pattern. The context parameter shadows the field of the
     * same name: the dialog and its patterns use the passed context, while the tag names come from
     * this.mContext.
     */
    private void handleAutoToggleBtn(Context mContext,String songId,boolean isSet) {
        AutoProfileTuneDataSource autoProfileTuneDataSource = AutoProfileTuneDataSource.getInstance(Utils.mContext);
        Constants.PROFILE_TUNES profileTune=autoProfileTuneDataSource.getAutoProfileTuneTag(songId);
        this.isSet = isSet;
        this.songId=songId;

        // A tag other than roaming, low battery or silent leaves text_tag and title_tag as a
        // previous call set them, or null on the first call.
        switch (profileTune) {
            case ROAMING:
                text_tag = this.mContext.getString(R.string.profile_tunes_page_auto_detect_name_roaming);
                title_tag = this.mContext.getString(R.string.profile_tunes_page_auto_detect_name_roaming).toLowerCase();
                break;
            case LOW_BATTERY:
                text_tag = this.mContext.getString(R.string.profile_tunes_page_auto_detect_name_low_battery);
                title_tag = this.mContext.getString(R.string.profile_tunes_page_auto_detect_name_low_battery).toLowerCase();
                break;
            case SILENT:
                text_tag = this.mContext.getString(R.string.profile_tunes_page_auto_detect_name_silent);
                title_tag = this.mContext.getString(R.string.profile_tunes_page_auto_detect_name_silent).toLowerCase();
                break;
        }

        // isSet is the profile's current active state: false picks the enable wording and true
        // picks the disable wording.
        title = !isSet ? mContext.getString(R.string.myrbt_profile_tunes_alertdialog_enable_title)
                : mContext.getString(R.string.myrbt_profile_tunes_alertdialog_disable_title);

        title = MessageFormat.format(title, title_tag);

        text = !isSet ? mContext.getString(R.string.myrbt_profile_tunes_alertdialog_enable_text)
                : mContext.getString(R.string.myrbt_profile_tunes_alertdialog_disable_text);

        text = MessageFormat.format(text, text_tag);

        // The dialog is not cancelable, so the user must choose Yes or No. Both listeners are
        // adapter fields that read the state saved above.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.button_default_yes, this.onClickAlertDialogYes)
                .setNegativeButton(R.string.button_default_no, this.onClickAlertDialogNO);
        builder.create();
        builder.show();
    }
    /**
     * Acts on the songId and isSet saved by the most recent handleAutoToggleBtn, and shows the
     * fragment's progress when a fragment was given. Enabling sends an analytics event tagged with
     * the display name and calls handleNotificationAutoDetect; disabling deletes the
     * PROFILE_RBT_AUTO rule for the song. The switch is not touched here; its checked state comes
     * from the model on a later bind.
     */
    DialogInterface.OnClickListener onClickAlertDialogYes = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(mFragment != null) {
                mFragment.showProgress(true);
            }
            if(activityContext instanceof BaseNetworkActivity) {

            }
            if (!isSet) {
                Configuration.getInstance().doSendGAForEvent("My RBT", activityContext.getString(R.string.myrbt_category_auto_enable),text_tag, text_tag + " - " + songId);
                networkCallModelImp.handleNotificationAutoDetect(songId);
            } else {
                networkCallModelImp.deleteApiRule(songId, Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
            }
        }
    };
    /**
     * No only closes the dialog. Nothing saved by handleAutoToggleBtn is cleared, and the switch
     * keeps its state because onTouch consumed the touch.
     */
    DialogInterface.OnClickListener onClickAlertDialogNO = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };


}

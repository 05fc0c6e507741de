/*
 * Shows suggested ringback and chart items in a RecyclerView, choosing a holder and layout for
 * each item type, and runs an in-row audio preview for ringback rows. Items and their playback
 * state live in two index-aligned lists, which the constructor and updateSuggestedContentList keep
 * the same length. A play click in a ringback row records playingPosition and starts the shared
 * BaselineMusicPlayer with previewListener. That listener writes buffering, playing or stopped
 * state into the model at playingPosition and refreshes the list, and bindData then draws the
 * control from that model. Only one row previews at a time, and playingPosition is -1 when none
 * does.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.detailedmvp.GAHandlingMethods;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.support.musicplayback.BaselineMusicPlayer;
import com.vallevel.rbt.baseline.ui.support.musicplayback.model.MusicPlaybackStateModel;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.List;

public class MusicSuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference, so appending in updateSuggestedContentList also
     * grows the list the caller passed in.
     */
    List<RingbackDTO> ringbackDTOList;
    Context mContext;
    ClickListener itemClickListener;
    /**
     * View type codes returned by getItemViewType; items of any other type get -1 and fall through
     * to the default branches.
     */
    private static final int RINGBACK = 1;
    private static final int CHART = 2;
    /**
     * Music Player.
     */
    private BaselineMusicPlayer baselineMusicPlayer;

    /**
     * Playback state of each item.
     */
    List<MusicPlaybackStateModel> musicPlaybackStateModelList;

    /**
     * The state list is created with one model per initial item, so state index i always describes
     * ringbackDTOList index i.
     */
    public MusicSuggestionsAdapter(List<RingbackDTO> ringbackDTOList, Context context, ClickListener listener) {
        this.ringbackDTOList = ringbackDTOList;
        mContext = context;
        itemClickListener = listener;
        musicPlaybackStateModelList =
                MusicPlaybackStateModel.generateMusicStateListenerModelList(ringbackDTOList.size());
    }

    @Override
    public int getItemCount() {
        return ringbackDTOList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RINGBACK_TONE maps to 1, CHART maps to 2, and anything else maps to -1, which
        // onCreateViewHolder serves with the grid_item layout.
        return (ringbackDTOList.get(position).getType().equals(ContentItemType.RINGBACK_TONE)) ? RINGBACK :
                (ringbackDTOList.get(position).getType().equals(ContentItemType.CHART)) ? CHART : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The switch uses the holder's own type instead of position, and each bindData reads its
        // own adapter position. The default branch casts to MusicSuggestionViewHolder, which
        // matches the holder onCreateViewHolder builds for type -1.
        switch (holder.getItemViewType()) {

            case RINGBACK:
                ((MusicSuggestionViewHolder) holder).bindData();
                break;

            case CHART:
                ((ChartSuggestionViewHolder) holder).bindData();
                break;

            default:
                ((MusicSuggestionViewHolder) holder).bindData();
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case RINGBACK:
                v = inflater.inflate(R.layout.item_music_suggestion, parent, false);
                viewHolder = new MusicSuggestionViewHolder(v);
                break;

            case CHART:
                // Chart rows reuse the suggestion layout; ChartSuggestionViewHolder hides its
                // preview control when binding.
                v = inflater.inflate(R.layout.item_music_suggestion, parent, false);
                viewHolder = new ChartSuggestionViewHolder(v);
                break;

            default:
                // Unknown types still get a MusicSuggestionViewHolder, so grid_item must carry all
                // five bound ids.
                v = inflater.inflate(R.layout.grid_item, parent, false);
                viewHolder = new MusicSuggestionViewHolder(v);
                break;
        }

        return viewHolder;
    }

    /**
     * Implemented by the screen hosting the list. It receives the tapped row position, a notice
     * before each play or stop toggle, and a notice when a preview fails.
     */
    public interface ClickListener {

        void onSuggestedContentItemClick(int position);

        void onMusicPreviewPlayIconClicked();

        void onPreviewError();
    }

    /**
     * Custom Max progress for circle progress bar and song duration.
     */
    private static final int CUSTOM_MAX_PROGRESS = 100;

    /**
     * Custom Constant which is multiplier for translating the duration value (0-100) to progress
     * range (0-360).
     */
    private static final double CUSTOM_MAX_PROGRESS_INDICATOR_FACTOR = 360.0 / CUSTOM_MAX_PROGRESS;

    /**
     * Position of the playing song.
     */
    private int playingPosition = -1;

    /**
     * Each callback does nothing when playingPosition is -1. Otherwise it updates only the model
     * at playingPosition and calls notifyDataSetChanged, so every visible row rebinds and redraws
     * its control from its model.
     */
    private BaselineMusicPlayer.MusicPreviewListener previewListener =
            new BaselineMusicPlayer.MusicPreviewListener() {
                @Override
                public void onPreviewBuffering() {
                    if (playingPosition != -1) {
                        MusicPlaybackStateModel stateListenerModel =
                                musicPlaybackStateModelList.get(playingPosition);
                        stateListenerModel.setPreviewPlaying(false);
                        stateListenerModel.setPreviewBuffering(true);
                        // Progress is reset so the control starts from zero once playback begins.
                        stateListenerModel.setPreviewProgress(0);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onPreviewPlaying(int progress) {
                    if (playingPosition != -1) {
                        MusicPlaybackStateModel stateListenerModel =
                                musicPlaybackStateModelList.get(playingPosition);
                        stateListenerModel.setPreviewPlaying(true);
                        stateListenerModel.setPreviewBuffering(false);
                        // The player's 0 to 100 progress is scaled to degrees by 360 / 100; for
                        // example, progress 25 becomes (int) (25 * 3.6) = 90.
                        stateListenerModel.setPreviewProgress((int) (progress * CUSTOM_MAX_PROGRESS_INDICATOR_FACTOR));
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onPreviewStopped() {
                    if (playingPosition != -1) {
                        MusicPlaybackStateModel stateListenerModel =
                                musicPlaybackStateModelList.get(playingPosition);
                        stateListenerModel.setPreviewPlaying(false);
                        stateListenerModel.setPreviewBuffering(false);
                        stateListenerModel.setPreviewProgress(0);
                        // Clearing playingPosition lets the next play click start a new preview
                        // instead of stopping one.
                        playingPosition = -1;
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onPreviewError() {
                    if (playingPosition != -1) {
                        // The host is told about the error first; the row then falls back to the
                        // stopped state, as in onPreviewStopped.
                        itemClickListener.onPreviewError();
                        MusicPlaybackStateModel stateListenerModel =
                                musicPlaybackStateModelList.get(playingPosition);
                        stateListenerModel.setPreviewPlaying(false);
                        stateListenerModel.setPreviewBuffering(false);
                        stateListenerModel.setPreviewProgress(0);
                        playingPosition = -1;
                        notifyDataSetChanged();
                    }
                }
            };

    /**
     * The player field stays null until the first play click, and playingPosition is -1 when
     * nothing is previewing, so either case makes this a no-op.
     */
    public void stopMusic() {
        if (playingPosition != -1 && baselineMusicPlayer != null) {
            baselineMusicPlayer.stopMusic();
        }
    }

    class MusicSuggestionViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rowTitleText)
        CustomTextView trackTextView;
        @Bind(R.id.rowSubTitleText)
        CustomTextView albumTextView;
        @Bind(R.id.previewBackGround)
        ImageView backgroundImage;
        @Bind(R.id.remove)
        ImageView addImageView;
        @Bind(R.id.music_preview_control_content_suggestion_item)
        MusicPreviewControl musicPreviewControl;


        MusicSuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData() {

            // The position is captured once per bind, and both click handlers below use this
            // captured value.
            final int position = getAdapterPosition();
            RingbackDTO songRowDTO = ringbackDTOList.get(position);
            albumTextView.setText(songRowDTO.getPrimaryArtistName());
            trackTextView.setText(songRowDTO.getTrackName());

            // The requested image is sized to half the screen width, and the default album art
            // covers both loading and failure.
            int targetScreenWidth = Utils.getScreenWidth(mContext) / 2;
            String imageUrl = Utils.getFitableImage(mContext, songRowDTO.getImageURL(), targetScreenWidth);
            ManualProfileTunesHandler.sLogger.v("imageUrl : " + imageUrl);
            Glide.with(mContext).load(imageUrl)
                    .placeholder(R.drawable.default_album_art)
                    .error(R.drawable.default_album_art)
                    .into(backgroundImage);

            // A new listener replaces the previous one on every bind, so a recycled row reports
            // its current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onSuggestedContentItemClick(position);
                }
            });

            musicPreviewControl.setOnClickListener(new MusicPreviewControl.OnClickListener() {


                @Override
                public void onPlayButtonClicked() {
                    // The host is notified on every play click, whether this click starts a
                    // preview or stops one.
                    itemClickListener.onMusicPreviewPlayIconClicked();
                    // A play click on any row while another row is previewing only stops the
                    // current preview; the user must click again to start this one.
                    if (playingPosition == -1) {
                        // There is no sound preview being shown or played currently.
                        // Start the sound preview.
                        playingPosition = position;
                        // The listener is attached before startMusic so that the buffering and
                        // playing callbacks reach this adapter and update the model at the
                        // position just recorded.
                        baselineMusicPlayer = BaselineMusicPlayer.getInstance();
                        baselineMusicPlayer.setMusicUrl(Utils.getMusicPlaybackUrl(ringbackDTOList.get(position).getID()));
                        baselineMusicPlayer.setPreviewListener(previewListener);
                        baselineMusicPlayer.startMusic(mContext);
                        GAHandlingMethods gaHandler = new GAHandlingMethods(mContext, ringbackDTOList.get(position));
                        gaHandler.contentSuggestionPreviewPlayedEvent();
                    } else {
                        baselineMusicPlayer.stopMusic();
                    }
                }

                @Override
                public void onStopButtonClicked() {
                    // The row itself is not reset here; its state changes when the player reports
                    // back through previewListener.
                    baselineMusicPlayer.stopMusic();
                }
            });

            // Buffering is checked before playing, so a model with both flags set shows as
            // buffering; a model with neither set shows the stopped control.
            MusicPlaybackStateModel stateListenerModel =
                    musicPlaybackStateModelList.get(position);
            if (stateListenerModel.isPreviewBuffering()) {
                musicPreviewControl.setBuffering();
            } else if (stateListenerModel.isPreviewPlaying()) {
                musicPreviewControl.setPlaying(stateListenerModel.getPreviewProgress());
            } else {
                musicPreviewControl.stopPlaying();
            }
        }
    }

    class ChartSuggestionViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rowTitleText)
        CustomTextView trackTextView;
        @Bind(R.id.rowSubTitleText)
        CustomTextView albumTextView;
        @Bind(R.id.previewBackGround)
        ImageView backgroundImage;
        @Bind(R.id.remove)
        ImageView addImageView;
        @Bind(R.id.music_preview_control_content_suggestion_item)
        MusicPreviewControl musicPreviewControl;


        public ChartSuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData() {

            // Chart rows never offer a preview, so the control is hidden and gets no click
            // listener.
            musicPreviewControl.setVisibility(View.GONE);
            final int position = getAdapterPosition();
            RingbackDTO songRowDTO = ringbackDTOList.get(position);
            // A null artist name is shown as an empty string. The title comes from getName rather
            // than the getTrackName used for ringback rows.
            albumTextView.setText(songRowDTO.getPrimaryArtistName() != null ? songRowDTO.getPrimaryArtistName() : "");
            trackTextView.setText(songRowDTO.getName());
            // The add/remove image is replaced with an arrow for chart rows.
            addImageView.setImageResource(R.drawable.ic_arrrow);

            int targetScreenWidth = Utils.getScreenWidth(mContext) / 2;
            String imageUrl = Utils.getFitableImage(mContext, songRowDTO.getImageURL(), targetScreenWidth);
            ManualProfileTunesHandler.sLogger.v("imageUrl : " + imageUrl);
            Glide.with(mContext).load(imageUrl)
                    .placeholder(R.drawable.default_album_art)
                    .error(R.drawable.default_album_art)
                    .into(backgroundImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onSuggestedContentItemClick(position);
                }
            });

        }
    }

    /**
     * call to add more data
     *
     * @param ringbackDTOList contain the list of content to be updated
     */
    public void updateSuggestedContentList(List<RingbackDTO> ringbackDTOList) {
        // Appends to the same list instance, then extends the state list by the same count so the
        // two lists stay index-aligned. For example, 10 existing items plus 5 new ones give 15
        // items and 15 state models.
        this.ringbackDTOList.addAll(ringbackDTOList);
        this.musicPlaybackStateModelList.addAll(
                MusicPlaybackStateModel.generateMusicStateListenerModelList(ringbackDTOList.size()));
        // A full refresh redraws every row, including any row that is currently previewing.
        this.notifyDataSetChanged();
    }

}

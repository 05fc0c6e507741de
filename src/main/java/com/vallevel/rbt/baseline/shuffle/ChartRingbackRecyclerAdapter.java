/*
 * Lists ringbacks with title, artist, artwork and a play button that previews one track at a time
 * through BaselineMusicPlayer. playingPosition marks the row being previewed, or -1 for none.
 * Player callbacks write buffering and progress into that row's MusicPlaybackStateModel and call
 * notifyDataSetChanged. onBindViewHolder then redraws the row from that state. A tap starts a
 * preview only when this row is not playing and neither the static isPlaying flag nor
 * MusicPlayBackIntent.isPlaying is set; any other tap stops the player and clears the position.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.musicplayback.BaselineMusicPlayer;
import com.vallevel.rbt.baseline.ui.support.musicplayback.model.MusicPlaybackStateModel;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChartRingbackRecyclerAdapter extends RecyclerView.Adapter<ChartRingbackRecyclerAdapter.ChartRingbackViewHolder> {

    private final Context mContext;
    private final List<RingbackDTO> mRingbacks;
    /**
     * Static, so shared by every instance. While it is true, no tap here can start a preview.
     */
    public static boolean isPlaying = false;
    /**
     * Null until a preview has been started from this adapter.
     */
    private BaselineMusicPlayer baselineMusicPlayer;
    /**
     * Index into both mRingbacks and musicPlaybackStateModelList.
     */
    private int playingPosition = -1;
    /**
     * State models are read by adapter position, so the list is built from the ringback list's
     * size at construction.
     */
    List<MusicPlaybackStateModel> musicPlaybackStateModelList = new ArrayList<>();

    public ChartRingbackRecyclerAdapter(Context context, List<RingbackDTO> ringbackDTOs, RecyclerView mRecyclerView) {
        mContext = context;
        mRingbacks = ringbackDTOs;

        musicPlaybackStateModelList.addAll(MusicPlaybackStateModel.generateMusicStateListenerModelList(ringbackDTOs.size()));

    }

    @Override
    public int getItemCount() {
        return mRingbacks.size();
    }

    @Override
    public void onBindViewHolder(ChartRingbackViewHolder holder, int position) {
        RingbackDTO ringbackDTO = mRingbacks.get(position);

        holder.playView.setVisibility(View.VISIBLE);

        holder.title.setText(ringbackDTO.getTrackName());
        holder.subTitle.setText(ringbackDTO.getPrimaryArtistName());

        // Holders are reused, so non-playing rows must be reset explicitly. Only the playing row
        // shows the stop icon and progress wheel, which spins while buffering and then shows the
        // played part.
        if (playingPosition == position) {
            holder.playView.setImageResource(R.drawable.ic_stop_small);
            holder.progressWheel.setVisibility(View.VISIBLE);
            MusicPlaybackStateModel musicPlaybackStateModel = musicPlaybackStateModelList.get(position);
            if (musicPlaybackStateModel.isPreviewBuffering()) {
                holder.progressWheel.spin();
            } else {
                // Shows the stored progress, already scaled by onPreviewPlaying.
                holder.progressWheel.incrementProgress(musicPlaybackStateModel.getPreviewProgress());
            }
        } else {
            holder.playView.setImageResource(R.drawable.ic_play_small);
            holder.progressWheel.setVisibility(View.GONE);
        }

        // The listener keeps the bound position, which is never negative.
        holder.playView.setOnClickListener(new OnPreviewClick(position));


        // Fixed at half the screen width, so 1080 px gives 540 regardless of the layout.
        int width = Utils.getScreenWidth(mContext) / 2;
        String imageUrl = Utils.getFitableImage(mContext, ringbackDTO.getImageURL(), width);
        Log.d("asdf", "imageUrl : " + imageUrl);
        Glide.with(mContext).load(imageUrl).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(holder.playViewBg);


    }

    private class OnPreviewClick implements View.OnClickListener {

        int position;

        public OnPreviewClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            RingbackDTO ringbackDTO = mRingbacks.get(position);

            if (position != -1) {

                // This local shadows the static field, which is therefore named through the class
                // in the next check.
                boolean isPlaying = playingPosition == position;

                if (!isPlaying && !ChartRingbackRecyclerAdapter.isPlaying && !MusicPlayBackIntent.isPlaying) {
                    // Set before the listener is attached and playback starts, so callbacks that
                    // arrive for this start update this row.
                    playingPosition = position;

                    baselineMusicPlayer = BaselineMusicPlayer.getInstance();

                    baselineMusicPlayer.setMusicUrl(Utils.getMusicPlaybackUrl(ringbackDTO.getID()));

                    // Attached on every start so this adapter receives the callbacks for the
                    // preview it began.
                    baselineMusicPlayer.setPreviewListener(previewListener);
                    baselineMusicPlayer.startMusic(mContext);
                } else {
                    // no player exists yet if another playback blocked the first start
                    if (baselineMusicPlayer != null) {
                        baselineMusicPlayer.stopMusic();
                    }
                    // Cleared right after stopMusic. A stop callback arriving afterwards finds -1
                    // and returns without changing any state.
                    playingPosition = -1;
                }
            }
        }
    }

    @Override
    public ChartRingbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so root layout params from the XML are not applied.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_shuffle_ringback_item, null);
        ChartRingbackViewHolder viewHolder = new ChartRingbackViewHolder(v);
        return viewHolder;
    }


    public class ChartRingbackViewHolder extends RecyclerView.ViewHolder {
        CustomTextView title;
        CustomTextView subTitle;

        ImageView playView;
        ImageView playViewBg;
        ProgressWheelIndicator progressWheel;

        /**
         * Views are looked up by id once per holder. An id missing from the layout leaves its
         * field null.
         */
        public ChartRingbackViewHolder(View itemView) {
            super(itemView);
            title = (CustomTextView) itemView.findViewById(R.id.txt_chart_ringback_title);
            subTitle = (CustomTextView) itemView.findViewById(R.id.txt_chart_ringback_sub_title);
            playView = (ImageView) itemView.findViewById(R.id.img_chart_ringback_play);
            playViewBg = (ImageView) itemView.findViewById(R.id.img_chart_ringback_previewBackGround);
            progressWheel = (ProgressWheelIndicator) itemView.findViewById(R.id.progressWheel_chart_ringback);

        }
    }

    /**
     * Every callback returns at once when no row is marked playing. Otherwise it rewrites that
     * row's state and rebinds all rows.
     */
    private BaselineMusicPlayer.MusicPreviewListener previewListener = new BaselineMusicPlayer.MusicPreviewListener() {
        @Override
        public void onPreviewBuffering() {
            if (playingPosition == -1) return;
            MusicPlaybackStateModel musicPlaybackStateModel = musicPlaybackStateModelList.get(playingPosition);
            musicPlaybackStateModel.setPreviewPlaying(false);
            musicPlaybackStateModel.setPreviewBuffering(true);
            musicPlaybackStateModel.setPreviewProgress(0);
            // A full rebind makes the playing row's wheel spin while the other rows reset to the
            // play icon.
            notifyDataSetChanged();
        }

        @Override
        public void onPreviewError() {
            if (playingPosition == -1) return;
            MusicPlaybackStateModel musicPlaybackStateModel = musicPlaybackStateModelList.get(playingPosition);
            musicPlaybackStateModel.setPreviewPlaying(false);
            musicPlaybackStateModel.setPreviewBuffering(false);
            musicPlaybackStateModel.setPreviewProgress(0);
            // Clearing the position after an error returns the row to the play icon on the rebind
            // that follows.
            playingPosition = -1;
            notifyDataSetChanged();
        }

        @Override
        public void onPreviewPlaying(int progress) {
            if (playingPosition == -1) return;
            MusicPlaybackStateModel musicPlaybackStateModel = musicPlaybackStateModelList.get(playingPosition);
            musicPlaybackStateModel.setPreviewPlaying(true);
            musicPlaybackStateModel.setPreviewBuffering(false);
            // Scales progress by 3.6 and truncates: 50 becomes 180, 100 becomes 360, and 33 gives
            // 118.
            musicPlaybackStateModel.setPreviewProgress((int) (progress * 3.6));
            notifyDataSetChanged();
        }

        @Override
        public void onPreviewStopped() {
            if (playingPosition == -1) return;
            MusicPlaybackStateModel musicPlaybackStateModel = musicPlaybackStateModelList.get(playingPosition);
            musicPlaybackStateModel.setPreviewPlaying(false);
            musicPlaybackStateModel.setPreviewBuffering(false);
            musicPlaybackStateModel.setPreviewProgress(0);
            // Stopping resets progress and frees the row, so the next tap can start a new preview.
            playingPosition = -1;
            notifyDataSetChanged();
        }
    };


}

/*
 * Feeds a grid of the user's name tunes. Each cell shows the title, the tone's language, an
 * all-callers or special-callers icon, and a play/stop button. Play taps start the
 * MusicPlayBackIntent service with a PlayBackBundleEvent and mark the row in mPosition; a second
 * tap stops it through the AdapterPreviewController. A tap on the cell body stops any preview and
 * opens NameTuneSingleActivity with a slide transition. Rows share the static
 * MusicPlayBackIntent.isPlaying flag and mPreviousPlayedPosition, so only one preview is tracked
 * at a time.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.customview.CustomGridView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.Logger;

import java.util.List;

public class MyRBTNameTunesGridAdapter extends BaseLineBaseAdapter {
    private static final Logger sLogger =
            Logger.getLogger(MyRBTNameTunesGridAdapter.class);
    public static boolean isPlaying = false;
    /**
     * Used to stop playback and reset the progress wheel of a grid position.
     */
    private final AdapterPreviewController mAdapterPreviewController;
    private Context mContext;
    private List<UserRBTToneDTO> mUserRBTToneDtos;
    /**
     * The last row whose play button was tapped. It is set on both start and stop taps and read by
     * the stop paths.
     */
    private int mPreviousPlayedPosition;

    public MyRBTNameTunesGridAdapter(Context context,
            List<UserRBTToneDTO> userRBTToneDTOs, CustomGridView gridView) {
        mContext = context;
        mUserRBTToneDtos = userRBTToneDTOs;
        mAdapterPreviewController = new AdapterPreviewController(context, gridView);
    }

    @Override
    public int getCount() {
        return mUserRBTToneDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserRBTToneDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserRBTToneDTO userRBTToneDTO = mUserRBTToneDtos.get(position);

        ViewHolder holder;

        // Inflates a new cell and caches its holder as the tag. Recycled cells reuse that holder.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_myrbt_nametunes_grid_item,
                            null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleTextView.setText(userRBTToneDTO.getSongDetails().getTrackName());
        // Turns the tone's language code into a display name through the application.
        String language =
                BaselineApp.getApplication().getLanguageFromCode(
                        userRBTToneDTO.getSongDetails().getLanguage());

        // Fall back to the raw language code when no display name is known
        if (language == null) {
            language = userRBTToneDTO.getSongDetails().getLanguage();
        } else {
            language = BaselineApp.getApplication().getLanguageFromCode(
                    userRBTToneDTO.getSongDetails().getLanguage());
        }
        holder.subTitleTextView.setText(language);
        // Shown only for active tones. The icon image then tells all callers apart from special
        // callers.
        holder.imgViewSetForAllCallersIcon
                .setVisibility(userRBTToneDTO.isActive() ? View.VISIBLE : View.INVISIBLE);
        holder.imgViewSetForAllCallersIcon
                .setImageResource(userRBTToneDTO.isSetForAllCallers() ? R.drawable.ic_all_callers_white : R.drawable.ic_spcl_callers_white);

        // Only the row stored in mPosition shows stop. A value of -1 matches no row.
        if (mPosition == position) {
            holder.playImageView.setImageResource(R.drawable.ic_stop_big);
        } else {
            holder.playImageView.setImageResource(R.drawable.ic_play_big);
        }
        holder.playImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics label here uses getSongId, while the playback event below uses the
                // song details' ID.
                Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_name_myRBT_preview),
                        mContext.getString(R.string.category_preview),
                        mContext.getString(R.string.action_myRBT_preview),
                        userRBTToneDTO.getSongDetails().getTrackName() + " - " + userRBTToneDTO.getSongId());
                if (position != -1) {

                    // Starts a preview only for a new row while nothing is flagged as playing.
                    // Otherwise it stops the row in mPreviousPlayedPosition and clears mPosition.
                    // For example, if row 1 is playing and row 3 is tapped, row 1 stops and row 3
                    // needs another tap.
                    if (mPosition != position && !MusicPlayBackIntent.isPlaying) {
                        Intent intent;
                        intent = new Intent(mContext, MusicPlayBackIntent.class);
                        PlayBackBundleEvent event = new PlayBackBundleEvent();
                        event.setMediaId(userRBTToneDTO.getSongDetails().getID());
                        event.setType(Constants.PreViewType.MYRBT);
                        event.setPlayerStatus(Constants.PlayerStatus.STARTED);
                        event.setPosition(position);
                        // Setting the flag before the service starts routes the next tap on any
                        // row to the stop branch.
                        MusicPlayBackIntent.isPlaying = true;
                        MusicPlayBackIntent.setEvent(event, mContext);
                        mContext.startService(intent);
                        mPosition = position;
                    } else {
                        mAdapterPreviewController.stopPlayer(mPreviousPlayedPosition, Constants.PreViewType.MYRBT);
                        mAdapterPreviewController.resetPrevWheel(mPreviousPlayedPosition);
                        MusicPlayBackIntent.isPlaying = false;

                        mPosition = -1;
                    }
                }
                mPreviousPlayedPosition = position;

            }
        });

        // Stops the preview and redraws so no stop icon lingers, then opens the detail screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterPreviewController.resetPrevWheel(mPreviousPlayedPosition);
                mAdapterPreviewController.stopPlayer(position, Constants.PreViewType.MYRBT);
                mPosition = -1;
                notifyDataSetChanged();
                Intent intent = new Intent(mContext, NameTuneSingleActivity.class);
                // Passes the song details under the "trackDetails" extra.
                intent.putExtra("trackDetails", mUserRBTToneDtos.get(position).getSongDetails());
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_up,
                        R.anim.slide_out_up);

            }
        });
        return convertView;
    }

    /**
     * Stops the last tapped row's preview and redraws. Any exception is printed and ignored.
     */
    public void stopPlayer() {
        try {
            mAdapterPreviewController.resetPrevWheel(mPreviousPlayedPosition);
            mAdapterPreviewController.stopPlayer(mPreviousPlayedPosition, Constants.PreViewType.MYRBT);
            mPosition = -1;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the given position instead of the last tapped one.
     */
    public void stopPlayer(int position) {
        try {
            mAdapterPreviewController.resetPrevWheel(position);
            mAdapterPreviewController.stopPlayer(position, Constants.PreViewType.MYRBT);
            mPosition = -1;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fields are filled through the generated ViewBinder when the constructor calls
     * ButterKnife.bind.
     */
    class ViewHolder {
        @Bind(R.id.textViewTitleMyRBTNameTuneGridItem)
        TextView titleTextView;

        @Bind(R.id.textViewSubTitleMyRBTNameTuneGridItem)
        TextView subTitleTextView;

        @Bind(R.id.imgViewTuneSetForAllCallersMyRBTNameTuneGridItem)
        ImageView imgViewSetForAllCallersIcon;

        @Bind(R.id.grid_item_image_play_center)
        ImageView playImageView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

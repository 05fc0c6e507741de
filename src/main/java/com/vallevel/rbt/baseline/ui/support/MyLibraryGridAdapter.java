/*
 * Feeds a grid of the user's ringback tones. Each cell shows the track name, the artist, active
 * and all-callers icons, album art loaded with Glide, and a play/stop button. Tapping play hands a
 * PlayBackBundleEvent to the MusicPlayBackIntent service and stores the row in mPosition, so the
 * next redraw shows a stop icon there. A second tap stops the preview through the
 * AdapterPreviewController and sets mPosition to -1. The static MusicPlayBackIntent.isPlaying
 * flag, mPosition and mPreviousPlayedPosition are shared by the listeners of all rows, so only one
 * preview is tracked at a time.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.customview.CustomGridView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.List;

public class MyLibraryGridAdapter extends BaseLineBaseAdapter {
    private static final Logger sLogger = Logger.getLogger(MyLibraryGridAdapter.class);
    public static boolean isPlaying = false;
    /**
     * Stops playback and resets the progress wheel for a given grid position; it is built on the
     * same grid this adapter fills.
     */
    private final AdapterPreviewController mAdapterPreviewController;
    private CustomGridView mGridView = null;
    /**
     * Reassigned on every getView call, so it only ever refers to the row being drawn at that
     * moment.
     */
    private ViewHolder holder;
    private Context mContext;
    private List<UserRBTToneDTO> mUserRBTToneDtos;
    /**
     * The row whose play button was tapped last. It is updated on both the start and the stop
     * taps, and both stopPlayer() and the row click use it to decide which wheel to reset.
     */
    private int mPreviousPlayedPosition;

    public MyLibraryGridAdapter(Context context, List<UserRBTToneDTO> userRBTToneDtos,
            CustomGridView gridView) {
        mContext = context;
        // The list is held as passed, so getCount and getItem see any later changes to it once
        // notifyDataSetChanged runs.
        mUserRBTToneDtos = userRBTToneDtos;
        mGridView = gridView;
        mAdapterPreviewController = new AdapterPreviewController(context, mGridView);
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
        // Ids are plain positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final UserRBTToneDTO userRBTToneDTO = mUserRBTToneDtos.get(position);

        holder = null;
        View row = convertView;

        // A new cell is inflated without a parent and its ViewHolder is stored as the tag. A
        // recycled cell gets its holder back from the tag and skips the view lookups.
        if (row == null) {
            RelativeLayout gridItem =
                    (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
            holder = new ViewHolder(gridItem);
            row = gridItem;
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }


        holder.titleTextView.setText(userRBTToneDTO.getSongDetails().getTrackName());
        holder.albumTextView
                .setText(userRBTToneDTO.getSongDetails().getPrimaryArtistName());

        // Visibility follows isActive, while the icon follows isSetForAllCallers. An inactive tone
        // therefore hides the icon whatever its caller setting is.
        holder.imgViewSetForAllCallersIcon
                .setVisibility(userRBTToneDTO.isActive() ? View.VISIBLE : View.INVISIBLE);
        holder.addImageView
                .setImageResource(userRBTToneDTO.isActive() ? R.drawable.ic_set_select : R.drawable.ic_plus_normal);
        holder.imgViewSetForAllCallersIcon
                .setImageResource(userRBTToneDTO.isSetForAllCallers() ? R.drawable.ic_all_callers_white : R.drawable.ic_spcl_callers_white);
        // Only the row equal to mPosition gets the stop icon. When mPosition is -1, no row matches
        // and every row shows play.
        if (mPosition == position) {
            holder.playImageView.setImageResource(R.drawable.ic_stop_big);
        } else {
            holder.playImageView.setImageResource(R.drawable.ic_play_big);
        }
        holder.playImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an analytics event labelled with the track name, " - " and the song id,
                // whichever branch follows.
                Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_name_myRBT_preview),
                        mContext.getString(R.string.category_preview),
                        mContext.getString(R.string.action_myRBT_preview),
                        userRBTToneDTO.getSongDetails().getTrackName() + " - " + userRBTToneDTO.getSongDetails().getID());
                if (position != -1) {
                    // A preview starts only when this row is not the current one and no preview is
                    // flagged as playing. Example: row 2 is playing and row 5 is tapped. Because
                    // isPlaying is true, the else branch runs, row 2 (mPreviousPlayedPosition) is
                    // stopped, and row 5 does not start until it is tapped again.
                    if (mPosition != position && !MusicPlayBackIntent.isPlaying) {
                        Intent intent = new Intent(mContext, MusicPlayBackIntent.class);
                        PlayBackBundleEvent event = new PlayBackBundleEvent();
                        event.setMediaId(userRBTToneDTO.getSongDetails().getID());
                        event.setType(Constants.PreViewType.MYRBT);
                        event.setPlayerStatus(Constants.PlayerStatus.STARTED);
                        event.setPosition(position);
                        // The flag is set before the service starts, so a quick second tap goes to
                        // the stop branch.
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

        // A tap elsewhere on the cell stops any preview, then opens the tone's detail screen. The
        // context must be an Activity, or the cast fails.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterPreviewController.resetPrevWheel(mPreviousPlayedPosition);
                mAdapterPreviewController.stopPlayer(position, Constants.PreViewType.MYRBT);
                mPosition = -1;
                notifyDataSetChanged();
                RingbackDTO songDetails = mUserRBTToneDtos.get(position).getSongDetails();
                SingleContentFragmentContainerActivity.startActivityForMusicTune(
                        (Activity) mContext, songDetails);
            }
        });


        // Asks for an image variant sized to half the screen width. For example, a 1080-pixel
        // screen requests 540.
        int width = Utils.getScreenWidth(mContext);
        String imageUrl = Utils.getFitableImage(mContext, userRBTToneDTO.getSongDetails().getImageURL(), width / 2);

        sLogger.v("imageUrl : " + imageUrl);

        // Shows the default album art while the image loads and again if it fails.
        Glide
                .with(mContext)
                .load(imageUrl)
                .placeholder(R.drawable.default_album_art)
                .error(R.drawable.default_album_art)
                .into(holder.backgroundImage);

        return row;
    }

    /**
     * Stops the preview of the last tapped row and redraws the grid. Any exception is printed and
     * swallowed.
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
     * Like stopPlayer(), but it targets the given position instead of the last tapped one.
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
     * The fields are filled by the generated ViewBinder when ButterKnife.bind runs in the
     * constructor.
     */
    class ViewHolder {
        @Bind(R.id.grid_item_base_layout)
        RelativeLayout gridBaseLayout;

        @Bind(R.id.grid_item_text_tune)
        TextView titleTextView;

        @Bind(R.id.grid_item_text_album)
        TextView albumTextView;

        @Bind(R.id.grid_item_image_play_center)
        ImageView playImageView;

        @Bind(R.id.grid_item_image_add_bottom_left)
        ImageView addImageView;

        @Bind(R.id.imgViewTrackItemImage)
        ImageView backgroundImage;

        @Bind(R.id.imgViewToneSetForAllCallers)
        ImageView imgViewSetForAllCallersIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

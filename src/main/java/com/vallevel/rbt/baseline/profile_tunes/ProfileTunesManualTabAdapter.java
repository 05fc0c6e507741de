package com.vallevel.rbt.baseline.profile_tunes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.List;

public class ProfileTunesManualTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ManualProfileChartDTO.ManualProfileItem> mChartReferenceDTOList;
    private ProfileTunesManualItemClickListener listener;

    public ProfileTunesManualTabAdapter(Context mContext, List<ManualProfileChartDTO.ManualProfileItem> mChartReferenceDTOList, ProfileTunesManualItemClickListener listener) {
        this.mContext = mContext;
        this.mChartReferenceDTOList = mChartReferenceDTOList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mChartReferenceDTOList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.getAdapterPosition();
        final ProfileTunesManualTabAdapter.ItemViewHolder itemHolder = (ProfileTunesManualTabAdapter.ItemViewHolder) holder;
        final ManualProfileChartDTO.ManualProfileItem chartReferenceDTO = mChartReferenceDTOList.get(position);
        itemHolder.trackTextView.setText(chartReferenceDTO.getName());
        itemHolder.albumTextView.setVisibility(View.GONE);
        itemHolder.playImageView.setVisibility(View.GONE);
        itemHolder.addImageView.setVisibility(View.INVISIBLE);

        int width = Utils.getScreenWidth(mContext)/2;

        String imageUrl = Utils.getFitableImage(mContext,chartReferenceDTO.getPrimary_image(),width);
        ManualProfileTunesHandler.sLogger.v("imageUrl : " +imageUrl);
        Glide.with(mContext).load(imageUrl).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(itemHolder.backgroundImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoadDetailScreen(chartReferenceDTO.getId(),chartReferenceDTO.getPrimary_image());
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
        return new ProfileTunesManualTabAdapter.ItemViewHolder(view);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.imgViewTrackItemImage)
        ImageView     backgroundImage;
        @Bind(R.id.grid_item_text_tune)
        CustomTextView trackTextView;
        @Bind(R.id.grid_item_text_album)
        CustomTextView albumTextView;
        @Bind(R.id.grid_item_image_play_center)
        ImageView     playImageView;
        @Bind(R.id.grid_item_image_add_bottom_left)
        ImageView     addImageView;
        @Bind(R.id.imgViewToneSetForAllCallers)
        ImageView callerTypeImageView;
        @Bind(R.id.progressWheel)
        ProgressWheelIndicator progressWheel;
        @Bind(R.id.grid_item_base_layout)
        RelativeLayout gridBaseLayout;


        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    interface ProfileTunesManualItemClickListener {

        void onLoadDetailScreen(String chartId,String profileImageUrl);
    }


}

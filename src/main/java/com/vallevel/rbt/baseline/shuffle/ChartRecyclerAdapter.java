/*
 * Shows ringback DTOs as a grid of square tiles, each loaded with Glide at one tile's width. The
 * tile width is the screen width divided by the column count. Station items hide the add icon and
 * album text and show a count; all other types show both and hide the count. Tapping a tile opens
 * ChartDetailActivity with the tapped index and the whole list. The column count is read at bind
 * time, so setColumns only affects rows bound after it is called.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChartRecyclerAdapter extends RecyclerView.Adapter<ChartRecyclerAdapter.ChartViewHolder> {

    private final Context mContext;
    /**
     * Stored as given, not copied. The same list is later passed whole to the detail screen.
     */
    private final List<RingbackDTO> mRingbackDTOs;
    /**
     * Divisor of the screen width in onBindViewHolder, so it must be positive. Zero would make
     * binding throw ArithmeticException.
     */
    private int columns = 2;

    public ChartRecyclerAdapter(Context context, List<RingbackDTO> ringbacks) {
        mContext = context;
        mRingbackDTOs = ringbacks;
    }

    public int getColumns() {
        return columns;
    }

    @Override
    public int getItemCount() {
        return mRingbackDTOs.size();
    }

    @Override
    public void onBindViewHolder(ChartViewHolder holder, int position) {
        RingbackDTO ringbackDTO = mRingbackDTOs.get(position);
        // Null entries bind nothing.
        if (ringbackDTO != null) {
            if (ringbackDTO.getType().equals(ContentItemType.RINGBACK_STATION)) {
                holder.addImageView.setVisibility(View.GONE);
                holder.size.setVisibility(View.VISIBLE);
                // Shows the size of the whole adapter list, not the station's own songs. For
                // example, a 12-item list puts "12" on every station tile.
                holder.size.setText(mRingbackDTOs.size() + "");
                holder.albumTextView.setVisibility(View.GONE);
            } else {
                holder.addImageView.setVisibility(View.VISIBLE);
                holder.size.setVisibility(View.GONE);
                holder.albumTextView.setVisibility(View.VISIBLE);
            }
            holder.trackTextView.setText(ringbackDTO.getTrackName());
            // Integer division: a 1080 px screen with 2 columns gives 540, and with 3 columns
            // gives 360.
            int width = Utils.getScreenWidth(mContext) / getColumns();
            String imageurl = Utils.getFitableImage(mContext, ringbackDTO.getImageURL(), width);
            Glide.with(mContext).load(imageurl).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(holder.backgroundImage);

            // Makes each tile square and 5 px smaller than its column. For example, width 540
            // gives 535 × 535.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width - 5, width - 5);
            holder.base.setLayoutParams(layoutParams);
            // A new listener per bind captures the position as it is at bind time.
            holder.base.setOnClickListener(new onItemClickListener(position));
        }
    }


    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params on the XML root are not applied.
        View v = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
        return new ChartViewHolder(v);
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }


    private class onItemClickListener implements View.OnClickListener {

        int position;


        public onItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ChartDetailActivity.class);
            intent.putExtra("ringbackIndex", position);
            // The cast requires the list given to the constructor to actually be an ArrayList.
            // Otherwise the tap throws ClassCastException.
            intent.putExtra("chart", (ArrayList) mRingbackDTOs);
            mContext.startActivity(intent);
        }
    }


    /**
     * The fields are package-private so the generated binder in the same package can assign them.
     * ButterKnife.bind fills them in the constructor.
     */
    public class ChartViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.grid_item_base_layout)
        ViewGroup base;

        @Bind(R.id.grid_item_text_tune)
        CustomTextView trackTextView;
        @Bind(R.id.grid_item_text_album)
        CustomTextView albumTextView;
        @Bind(R.id.grid_item_image_play_center)
        ImageView playImageView;
        @Bind(R.id.imgViewTrackItemImage)
        ImageView backgroundImage;

        @Bind(R.id.grid_item_image_add_bottom_left)
        ImageView addImageView;

        @Bind(R.id.imgViewToneSetForAllCallers)
        ImageView callerTypeImageView;

        @Bind(R.id.progressWheel)
        ProgressWheelIndicator progressWheel;

        @Bind(R.id.txt_chart_song_count)
        TextView size;


        public ChartViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

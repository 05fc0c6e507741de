/*
 * Shows contact rows, each inflated from the layout id given at construction, with the contact's
 * name, caller number and photo. A ViewHolder, filled by ButterKnife and stored as the row's tag,
 * lets recycled rows skip the view lookups. The caller number also controls a label container: "0"
 * and "-1" show it with different texts and colors, and any other number hides it.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.utils.ContactDetailProvider;

import java.util.List;

/**
 * Custom Adapter responsible for holding the contact item and displaying to User
 */
public class ContactsAdapter extends BaseAdapter {

    /**
     * getCount and getView read this list directly, so it must not be null.
     */
    private List<ContactDetailsDTO> mContactsItemList;
    private Context mContext;
    /**
     * The layout inflated for each new row; its root must be a FrameLayout for the cast in
     * getView.
     */
    int mLayoutId;
    /**
     * Reassigned on every getView call, so it only holds the holder of the last bound row.
     */
    private ViewHolder holder;


    public ContactsAdapter(Context context, int layoutId, List<ContactDetailsDTO> albumArrayList) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mContactsItemList = albumArrayList;
    }


    @Override
    public int getCount() {
        return mContactsItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContactsItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The row's holder comes either from a freshly inflated view or from a recycled view's
        // tag.
        holder = null;
        final ContactDetailsDTO item = mContactsItemList.get(position);
        View rowView;

        if (convertView == null) {
            FrameLayout rootView = (FrameLayout) LayoutInflater.from(mContext).inflate(mLayoutId, null);
            holder = new ViewHolder(rootView);

            rowView = rootView;
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Recycled rows keep their previous label state, so every case sets visibility again. A
        // switch on a null String throws NullPointerException, so getCallerNumber must return a
        // value.
        switch (item.getCallerNumber()) {

            case "0":
                holder.tonesSetForAllCaller.setText(R.string.view_tunes_for_all);
                // Restores the colors captured when the row was first bound, undoing the orange
                // that a "-1" row may have left on a recycled view.
                holder.tonesSetForAllCaller.setTextColor(holder.defaultLabelColors);
                holder.allCallersToneContainer.setVisibility(View.VISIBLE);
                break;
            case "-1":
                holder.tonesSetForAllCaller.setText(R.string.default_tune_playing_for_all);
                holder.tonesSetForAllCaller.setTextColor(
                        ContextCompat.getColor(mContext, R.color.orange_callers_tunes)
                );
                holder.allCallersToneContainer.setVisibility(View.VISIBLE);
                break;
            default:
                // INVISIBLE keeps the container's space in the layout, so rows with and without
                // the label have the same height.
                holder.allCallersToneContainer.setVisibility(View.INVISIBLE);

        }

        holder.titleTextView.setText(item.getUsename());
        holder.albumTextView.setText(item.getCallerNumber());
        // The photo bitmap from ContactDetailProvider is wrapped with the app resources so it is
        // scaled for the screen density.
        holder.gridBaseLayout.setImageDrawable(new BitmapDrawable(mContext.getResources(),
                ContactDetailProvider.getContactImage(mContext, item)));

        return rowView;
    }


    /**
     * ViewHolder for the views of a contact row of the custom adapter
     */
    class ViewHolder {
        @Bind(R.id.grid_item_base_layout)
        ImageView gridBaseLayout;

        @Bind(R.id.grid_item_text_tune)
        CustomTextView titleTextView;

        @Bind(R.id.grid_item_text_album)
        CustomTextView albumTextView;

        @Bind(R.id.grid_item_image_add_bottom_left)
        ImageView deleteImageView;

        @Bind(R.id.containerAllCallerTone)
        RelativeLayout allCallersToneContainer;

        @Bind(R.id.tvToneSetForAllCallersLabel)
        TextView tonesSetForAllCaller;

        /**
         * Taken from the label before any color is set on it, so it holds the layout's own colors
         * for later restoring.
         */
        ColorStateList defaultLabelColors;

        public ViewHolder(View view) {
            // ButterKnife must fill the bound fields first, or tonesSetForAllCaller is still null
            // on the next line.
            ButterKnife.bind(this, view);
            defaultLabelColors = tonesSetForAllCaller.getTextColors();
        }

    }

}

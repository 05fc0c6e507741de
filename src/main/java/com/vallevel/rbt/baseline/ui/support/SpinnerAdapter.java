/*
 * Shows a list of strings in a spinner; the closed view and the drop-down rows are both built by
 * initSpinnerView and setItemAt. mSelectedPosition is -1 while nothing is chosen and marks which
 * drop-down row is drawn pressed, and the closed view is never pressed. setSelectedPosition and
 * updateSpinnerAdapter change state and then notify the spinner to redraw.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    Context mContext;
    List<String> mItems;
    int mSelectedPosition = -1;

    public SpinnerAdapter(Context context, List<String> data) {
        mContext = context;
        mItems = data;
    }

    @Override
    public int getCount() {
        return  mItems != null ? mItems.size() : 0;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        return initSpinnerView(position, view, viewGroup, true);
    }

    @Override
    public String getItem(int position) {
        // Returns null for any position outside the list, such as position 3 with three items.
        // setItemAt then leaves the recycled row's old text in place.
        return (mItems != null && getCount() > 0 && getCount() > position) ? (mItems.get(position)) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public List<String> getItems() {
        return mItems;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return initSpinnerView(position, view, viewGroup, false);
    }

    public View initSpinnerView(int position, View view, ViewGroup parent, boolean dropDown){
        ViewHolder holder = null;
        if (view == null) {
            // New rows are inflated without a parent, and the holder is kept in the tag so
            // recycled rows skip the binding.
            view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.language_spinner_item_nametune, null);
            holder = new ViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();

        }

        setItemAt(position, holder, view, dropDown);

        return view;
    }

    public void setItemAt(int position, ViewHolder holder, View rowView, boolean dropdown) {
        String item = getItem(position);
        if (item != null) {
            holder.spinner_title.setText(item);
            holder.spinner_item_container = (RelativeLayout) rowView.findViewById(R.id.spinner_item_container);
            if(dropdown) {
                // Only the drop-down row at the selected position is pressed. Every other row, and
                // the closed view, is unpressed explicitly because a recycled row may still carry
                // an earlier pressed state.
                if (getSelectedPosition() == position) {
                    holder.spinner_title.setPressed(true);
                } else {
                    holder.spinner_title.setPressed(false);
                }
            }else{
                holder.spinner_title.setPressed(false);
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }
    /**
     * Replaces the items in place, so the list object passed to the constructor is emptied and
     * refilled rather than swapped.
     */
    public void updateSpinnerAdapter(List<String> languageSpinnerAdapter){
        mItems.clear();
        mItems.addAll(languageSpinnerAdapter);
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        @Bind(R.id.spinner_title) TextView spinner_title;
        @Bind(R.id.spinner_item_container) RelativeLayout spinner_item_container;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}

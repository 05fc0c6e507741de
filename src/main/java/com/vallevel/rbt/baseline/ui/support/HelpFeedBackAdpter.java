/*
 * List adapter that shows each string of the given option list as one row with a visible arrow
 * icon. getView inflates the row layout only when no recycled view is passed in, and stores the
 * row's TextView and ImageView in a HelpFeedBackViewHolder tag so recycled rows skip the view
 * lookups. The adapter keeps the caller's list by reference, so row count and text follow whatever
 * that list holds when the adapter is queried.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevel.rbt.baseline.R;

import java.util.ArrayList;

public class HelpFeedBackAdpter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private ArrayList<String> mOptions;
    public HelpFeedBackAdpter(Context context, boolean isToasterShown, ArrayList<String> optionsStrings) {
        mContext = context;
        mOptions = optionsStrings;
    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptions.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpFeedBackViewHolder holder;

        if (convertView == null) {
            holder = new HelpFeedBackViewHolder();
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mLayoutInflater.inflate(R.layout.item_row, parent, false);
            holder.mName = (TextView) convertView.findViewById(R.id.search_name);

            holder.mImgArrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(holder);
        } else {
            holder = (HelpFeedBackViewHolder) convertView.getTag();
        }

        // Text and arrow visibility are set on every bind because a recycled row arrives with the
        // previous option's values.
        holder.mName.setText(mOptions.get(position));
        holder.mImgArrow.setVisibility(View.VISIBLE);
        return convertView;
    }

}

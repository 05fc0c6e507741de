/*
 * Fills the navigation drawer rows from a list of drawer items, each row showing an icon and a
 * text. getView reuses recycled rows through a DrawerViewHolder stored as the view tag. The first
 * row is always drawn in the selected style with the home icon, and every other row uses its
 * item's own icon in the normal colour.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.support.MenuOptions.DrawerItem;

import java.util.List;

public class DrawerAdapterClass extends BaseAdapter {
    private Context mContext;
    private List<DrawerItem> mItems;
    /**
     * Fetched when the first row is inflated and reused for later rows.
     */
    private LayoutInflater mLayoutInflater;

    public DrawerAdapterClass(Context context, List<DrawerItem> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    /**
     * Make a view to hold each row.
     *
     * @see Adapter#getView(int, View, ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        DrawerViewHolder holder;
        if (convertView == null) {
            holder = new DrawerViewHolder();
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against the parent without attaching keeps the row's XML layout
            // parameters.
            convertView = mLayoutInflater.inflate(R.layout.settings_item_list, parent, false);
            holder.mTrack_img = (ImageView) convertView.findViewById(R.id.setting_img);
            holder.mTrack_tittle = (TextView) convertView.findViewById(R.id.setting_text);
            convertView.setTag(holder);
        } else {
            holder = (DrawerViewHolder) convertView.getTag();
        }

        // Read for every row but used only in the non-zero branch.
        int img = mItems.get(position).geticon1();

        holder.mTrack_tittle.setText(mItems.get(position).getText());

        Resources res = mContext.getResources();

        // Position 0 ignores its item's icon and shows ic_home_selected in the selected colour;
        // other positions show their own icon in the normal colour. Both branches set the icon and
        // colour, so a recycled row never keeps styling from an earlier position.
        if (position == 0) {
            holder.mTrack_img.setImageResource(R.drawable.ic_home_selected);
            holder.mTrack_tittle.setTextColor(res.getColor(R.color.sliding_menu_selected));
        } else {

            holder.mTrack_img.setImageResource(img);
            holder.mTrack_tittle.setTextColor(res.getColor(R.color.sliding_menu_normal));
        }

        return convertView;
    }

}

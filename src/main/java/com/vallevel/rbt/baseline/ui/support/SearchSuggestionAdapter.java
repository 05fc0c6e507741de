/*
 * Lists search suggestions as text rows, one per SearchSuggestionDTO, and shows each value with
 * its first letter in upper case. Rows are recycled through a SearchSuggestViewHolder kept in the
 * view's tag.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.R;

import java.util.ArrayList;

public class SearchSuggestionAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private ArrayList<SearchSuggestionDTO> mEvents;
	
	
	public SearchSuggestionAdapter(Context context, ArrayList<SearchSuggestionDTO> event, boolean comingSoonFlag) {
		mContext = context;
		mEvents = event;
	}

	@Override
	public int getCount() {
		// The list must not be null, because getCount and getItem read it without a check.
		return mEvents.size();
	}

	@Override
	public Object getItem(int i) {
		return mEvents.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		SearchSuggestViewHolder searchViewHolder;
		if (view == null) {
			searchViewHolder = new SearchSuggestViewHolder();		
			// The string is the platform's layout-inflater service name, and the inflater is
			// fetched only when a new row is built.
			mLayoutInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
			view = mLayoutInflater.inflate(R.layout.item_row, viewGroup, false);
			searchViewHolder.mName = (TextView) view.findViewById(R.id.search_name);
			view.setTag(searchViewHolder);
		} else {
			searchViewHolder = (SearchSuggestViewHolder) view.getTag();
		}
		// Capitalises only the first character and leaves the rest as it is, so "rock ballads"
		// shows as "Rock ballads". The value needs at least one character for substring(0, 1).
		String first=	(mEvents.get(position).getValue()).toString().substring(0, 1).toUpperCase();
		String remainString=	(mEvents.get(position).getValue()).toString().substring(1);
		String nameText =first+remainString;
		searchViewHolder.mName.setText(nameText);
		return view;

	}

	
}

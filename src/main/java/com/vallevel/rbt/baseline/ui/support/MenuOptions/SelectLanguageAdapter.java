/*
 * Feeds a list of LanguageDTO entries to a list view, one row per language, each with a display
 * name and a radio button. A row is inflated once and then recycled through the LanguageViewHolder
 * kept as its view tag. The radio button is checked on the row whose display name matches,
 * ignoring case, the language name stored in user settings. That setting is read again for every
 * row drawn.
 */
package com.vallevel.rbt.baseline.ui.support.MenuOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;

import java.util.List;

public class SelectLanguageAdapter extends BaseAdapter {
    private Context mContext;
    private List<LanguageDTO> mLanguageOptions;
    private LayoutInflater mLayoutInflater;

    public SelectLanguageAdapter(Context context, List<LanguageDTO> languageOptions) {
        mContext = context;
        mLanguageOptions = languageOptions;
    }

    @Override
    public int getCount() {
        return mLanguageOptions.size();
    }

    @Override
    public Object getItem(int i) {
        return mLanguageOptions.get(i);
    }

    @Override
    public long getItemId(int i) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new LanguageViewHolder();
            // The inflater is fetched only when a new row must be inflated; recycled rows skip
            // this and reuse the holder from the tag.
            mLayoutInflater = (LayoutInflater) mContext.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = mLayoutInflater.inflate(R.layout.language_item_row, parent, false);
            viewHolder.languageName = (TextView) convertView.findViewById(R.id.language_name);
            viewHolder.rbLanguage = (RadioButton) convertView.findViewById(R.id.rb_languageChoice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LanguageViewHolder) convertView.getTag();
        }
        viewHolder.languageName.setText(mLanguageOptions.get(position).getLanguageDisplayName());
        String selectedLanguage = UserSettingsDataSource.getInstance(mContext).getUserSettings("APP CONTENT_LANGUAGE_DISPLAY_NAME").getValue();
        // Example: with the stored name "hindi", the row showing "Hindi" is checked and every
        // other row is unchecked; with a null or empty stored name the radio button keeps whatever
        // state it already had.
        if (selectedLanguage != null && !selectedLanguage.isEmpty() && !selectedLanguage.equalsIgnoreCase("")) {
            if (mLanguageOptions.get(position).getLanguageDisplayName().equalsIgnoreCase(selectedLanguage)) {
                viewHolder.rbLanguage.setChecked(true);
            } else
                viewHolder.rbLanguage.setChecked(false);
        }
        return convertView;
    }
}

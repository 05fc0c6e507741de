/*
 * Shows the app's content languages in sorted order and, when one other than the saved language is
 * tapped, asks for confirmation. On Yes it saves the display name, language code and chart group
 * as three user settings, then goes to the home screen. The language map from BaselineApp provides
 * both the list entries and the lookup used when saving.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.support.MenuOptions.SelectLanguageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SelectLanguageActivity extends BaseSettingActivity {

    private ListView mLanguageOptionsList; //To show the list of languages
    RadioButton mCurrentlyChecked;
    SelectLanguageAdapter mSelectLanguageAdapter;


    @Override
    protected void startNetworkTask() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        initData();
    }


    /**
     * Collects the map's values into a raw list and sorts it. Collections.sort needs those values
     * to be mutually Comparable, and the click handler later casts each one to LanguageDTO.
     */
    private void initData() {

        initToolbar(getString(R.string.select_language));
        mLanguageOptionsList = (ListView) findViewById(R.id.language_options);

        final LinkedTreeMap languageKeyMap = BaselineApp.getLangKeyMap();
        final List languageNames = new ArrayList();
        Set<String> languageKeys = languageKeyMap.keySet();
        for (String key : languageKeys) {
            languageNames.add(languageKeyMap.get(key));
        }
        // The sorted order sets the list positions that the click handler uses to find the tapped
        // language.
        Collections.sort(languageNames);
        mSelectLanguageAdapter = new SelectLanguageAdapter(this, languageNames);

        mLanguageOptionsList.setAdapter(mSelectLanguageAdapter);


        mLanguageOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Nothing happens if the saved display name is null or matches the tapped
                // language, ignoring case.
                String currentlySelectedLanguage = UserSettingsDataSource.getInstance(SelectLanguageActivity.this).getUserSettings("APP CONTENT_LANGUAGE_DISPLAY_NAME").getValue();
                if (null != currentlySelectedLanguage && !currentlySelectedLanguage.equalsIgnoreCase(((LanguageDTO) languageNames.get(position)).getLanguageDisplayName())) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectLanguageActivity.this, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle("Change Language!".toUpperCase());
                    builder.setMessage("Your preferred language of content selection will be changed to " + ((LanguageDTO) languageNames.get(position)).getLanguageDisplayName());
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            String langDisplayName = ((LanguageDTO) languageNames.get(position)).getLanguageDisplayName();
                            // The map is looked up by display name, so its keys must be display
                            // names. A miss returns null, and getLanguageCode then throws.
                            LanguageDTO languageDTO = (LanguageDTO) languageKeyMap.get(langDisplayName);
                            String langCode = languageDTO.getLanguageCode();
                            String languageChartGroup = languageDTO.getLanguageChartGroup();
                            UserSettings contentLanguageSetting = new UserSettings("APP CONTENT_LANGUAGE_DISPLAY_NAME", langDisplayName);
                            UserSettingsDataSource.getInstance(SelectLanguageActivity.this).updateSettings(contentLanguageSetting);
                            // The list is refreshed right after the display name is saved, before
                            // the other two settings are written.
                            mSelectLanguageAdapter.notifyDataSetChanged();

                            UserSettings contentLangShortName = new UserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME", langCode);
                            UserSettingsDataSource.getInstance(SelectLanguageActivity.this).updateSettings(contentLangShortName);

                            UserSettings contentLangChartGroup = new UserSettings("APP_CONTENT_LANGUAGE_CHART_GROUP", languageChartGroup);
                            UserSettingsDataSource.getInstance(SelectLanguageActivity.this).updateSettings(contentLangChartGroup);

                            showHomeScreen(SelectLanguageActivity.this,true,false);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Touches outside the dialog do not close it. The key listener returns true
                    // for every key, so all keys are consumed and only Back dismisses, just as No
                    // does.
                    builder.setCancelable(false);
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                            }
                            return true;
                        }
                    });

                    builder.show();
                    RadioButton rb = (RadioButton) view.findViewById(R.id.rb_languageChoice);
                }
            }
        });
    }

    /**
     * Plays the slide-right transition after the default Back handling has finished the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}

/*
 * Shows a one-screen coach mark with the user's chosen content language and an OK button that
 * closes it.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

public class CoachMarkActivity extends AppCompatActivity {

    /**
     * Key of the boolean preference that is set to true when this screen opens.
     */
    public static String COACH_MARK_SCREEN_SHOWN = "coach_mark_screen_shown";
    TextView preferedLanguage;
    Button okButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coachmark_activity);
        // To set sharepref flag

        SharedPrefProvider.getInstance(this).writeSharedBooleanValue(COACH_MARK_SCREEN_SHOWN, true);

        // The flag is written before any view setup, so the screen counts as shown even if the
        // user leaves without pressing OK; the language shown is the stored value under the
        // settings key APP CONTENT_LANGUAGE_DISPLAY_NAME.
        String language = UserSettingsDataSource.getInstance(this).getUserSettings("APP CONTENT_LANGUAGE_DISPLAY_NAME").getValue();
        okButton = (Button) findViewById(R.id.btnOkCoachMark);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        preferedLanguage = (TextView) findViewById(R.id.languageTextViewCoachMarkactivity);
        preferedLanguage.setText(language);

    }
}

package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.vallevel.rbt.baseline.BuildConfig;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;

/**
 * About us screen, opened from the home drawer. It shows the app name and version.
 */
public class AboutUsActivity extends BaseSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initToolbar(getResources().getString(R.string.about_us));
        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.about_us_screen));

        TextView appName = (TextView) findViewById(R.id.about_us_app_name);
        TextView appVersion = (TextView) findViewById(R.id.about_us_app_version);
        appName.setText(R.string.app_name);
        appVersion.setText(getString(R.string.about_us_version, BuildConfig.VERSION_NAME));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}

/*
 * Gives settings screens a shared toolbar whose title subclasses set and whose back image closes
 * the screen with a slide-out animation; subclasses call initToolbar after setting their layout,
 * because it looks the views up in the current content view.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.rbt.baseline.R;

public class BaseSettingActivity extends BaseNetworkActivity implements
        View.OnClickListener {

    public Toolbar mToolbar;
    public TextView mToolBar_title;

    public ImageView mBackBttn;

    /**
     * Each view is found inside the toolbar_settings_layout container, so the subclass layout must
     * include it; the action bar's own title is hidden so only the text passed here is shown.
     */
    public void initToolbar(String text) {

        mToolbar = (Toolbar) ((RelativeLayout) findViewById(R.id.toolbar_settings_layout)).findViewById(R.id.tool_bar_settings);
        mToolBar_title = (TextView) ((RelativeLayout) findViewById(R.id.toolbar_settings_layout)).findViewById(R.id.toolbar_title);
        mBackBttn = (ImageView) ((RelativeLayout) findViewById(R.id.toolbar_settings_layout)).findViewById(R.id.img_back_btn);
        mBackBttn.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mToolBar_title.setText(text);
    }

    @Override
    protected void startNetworkTask() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.img_back_btn:
                dismissProgress();
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

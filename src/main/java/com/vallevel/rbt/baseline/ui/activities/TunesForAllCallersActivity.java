/*
 * Shows in a grid the list that the application object returns from getSongsForAllCallers, and
 * closes itself when that list is empty. The list is read again and a new adapter is built on
 * every resume, and the adapter's player is stopped on pause. Leaving through the back button or
 * the system back key uses the slide-down animation.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.customview.CustomGridView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.ui.support.MyLibraryGridAdapter;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.List;

public class TunesForAllCallersActivity extends BaseNetworkActivity {

    private static final Logger sLogger = Logger.getLogger(TunesForAllCallersActivity.class);

    @Bind(R.id.gridviewViewTunesForAll)
    CustomGridView gridview;
    @Bind(R.id.back)
    ImageButton backButton;

    /**
     * Null until an onResume finds a non-empty list, then replaced by a new adapter on each later
     * resume that also finds one.
     */
    private MyLibraryGridAdapter adapter;

    /**
     * Left empty: this screen reads its data from the application object in onResume instead.
     */
    @Override
    protected void startNetworkTask() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so it replaces the default exit transition of the finishing
        // activity.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sLogger.d("oncreate");
        setContentView(R.layout.activity_view_tunes_for_allcallers);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, which is what fills gridview.
        gridview.setExpanded(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // adapter is still null when no resume has found a non-empty list yet, so the player is
        // only stopped when one exists.
        if (adapter != null) {
            adapter.stopPlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sLogger.d("onresume");
        List<UserRBTToneDTO> userRbtToneList;
        // Utils.mContext must be the BaselineApp instance, otherwise this cast throws.
        userRbtToneList = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getSongsForAllCallers();
        /*
         * to check the size of the data.
		 */
        if (userRbtToneList != null && userRbtToneList.size() > 0) {
            adapter = new MyLibraryGridAdapter(this, userRbtToneList, gridview);
            gridview.setAdapter(adapter);
        } else {
            // A null or empty list closes the screen instead of showing an empty grid.
            finish();
        }
    }

    @OnClick(R.id.back)
    void OnBackButtonClicked(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

}

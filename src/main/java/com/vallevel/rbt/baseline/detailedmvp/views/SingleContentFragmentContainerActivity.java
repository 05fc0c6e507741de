/*
 * Hosts one single-content detail fragment, chosen from the intent extras that its three static
 * starters write. Callers pass either a serialized RingbackDTO or a track id string; the EOCN
 * starter also passes an incoming-caller map and a flag, and finishes the launching activity. On a
 * fresh creation onCreate reads the extras and adds at most one of three fragment types through
 * setMusicSingleContentFragment, or none when nothing matches. onBackPressed picks its exit path
 * from the same flag and halts any preview still playing.
 */
package com.vallevel.rbt.baseline.detailedmvp.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.EOCNMusicSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.MusicSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ShuffleSingleContentFragment;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.HashMap;

public class SingleContentFragmentContainerActivity extends AppCompatActivity {

    /**
     * Extra key shared by startActivityForMusicTuneFromEOCN and onCreate. The other keys
     * (ringbackDTO, TrackId, income_caller) are literal strings that must stay identical in the
     * starters, in onCreate and in the fragment arguments.
     */
    private static String BUNDLE_EXTRA_IS_FROM_EOCN = "IS_FROM_EOCN";

    private RingbackDTO ringbackDTO;
    private String ringbackTrackId;
    private boolean isFromEOCN;

    /**
     * Both overloads slide the new screen up; onBackPressed plays the matching slide-down pair
     * unless the screen came from EOCN.
     */
    public static void startActivityForMusicTune(Activity activity, RingbackDTO ringbackDTO) {

        Intent intent = new Intent(activity, SingleContentFragmentContainerActivity.class);
        intent.putExtra("ringbackDTO", ringbackDTO);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public static void startActivityForMusicTune(Activity activity, String trackId) {
        Intent intent = new Intent(activity, SingleContentFragmentContainerActivity.class);
        intent.putExtra("TrackId", trackId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Finishes the calling activity after starting this one, so that caller is no longer behind
     * this screen; onBackPressed makes up for this by opening the home screen when the flag is
     * set.
     */
    public static void startActivityForMusicTuneFromEOCN(
            Activity activity, RingbackDTO ringbackDTO, HashMap<String, String> aIncomeCaller) {

        Intent intent = new Intent(activity, SingleContentFragmentContainerActivity.class);
        intent.putExtra("ringbackDTO", ringbackDTO);
        intent.putExtra("income_caller", aIncomeCaller);
        intent.putExtra(BUNDLE_EXTRA_IS_FROM_EOCN, true);
        activity.startActivity(intent);

        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and by default finishes the activity; the transition
        // override after it applies to that finish.
        super.onBackPressed();
        if (isFromEOCN) {
            Utils.showHomeScreen(this, true);
        } else {
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }

        // stops any track preview that is still playing
        try {
            // Any exception from the playback helper is swallowed, so back navigation completes
            // even if stopping the preview fails.
            if (MusicPlayBackIntent.isPlaying) {
                MusicPlayBackIntent.stopSong(
                        MusicPlayBackIntent.getCurrentPlayerPosition(), Constants.PreViewType.TRACK);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_content_fragment_container);

        // With no extras all three fields keep their defaults (null, null, false), so no fragment
        // is added below and the container stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ringbackDTO = (RingbackDTO) bundle.getSerializable("ringbackDTO");
            ringbackTrackId = bundle.getString("TrackId");
            isFromEOCN = bundle.getBoolean(BUNDLE_EXTRA_IS_FROM_EOCN);
        }

        // On re-creation the fragment manager restores the fragment that was already added.
        if (savedInstanceState != null) {
            // Returning here stops a second copy from being added on top of the restored fragment.
            return;
        }

        // Checked first, so an EOCN launch always gets EOCNMusicSingleContentFragment whatever the
        // DTO's type; bundle is non-null here because isFromEOCN can only be true after being read
        // from it.
        if (isFromEOCN) {
            HashMap<String, String> incomeCaller = (HashMap<String, String>) bundle.getSerializable("income_caller");

            Bundle args = new Bundle();
            MusicSingleContentFragment fragment = new EOCNMusicSingleContentFragment();
            args.putSerializable("ringbackDTO", ringbackDTO);
            args.putSerializable("income_caller", incomeCaller);
            fragment.setArguments(args);

            setMusicSingleContentFragment(fragment);

        } else if (ringbackDTO != null) {

            // Type is checked before subtype, so a RINGBACK_STATION DTO gets
            // ShuffleSingleContentFragment even when its subtype also matches. Any other DTO whose
            // subtype does not equal RINGBACK_MUSICTUNE's toString, ignoring case, adds no
            // fragment.
            if (ringbackDTO.getType() != null && ringbackDTO.getType() == ContentItemType.RINGBACK_STATION) {

                Bundle args = new Bundle();
                ShuffleSingleContentFragment fragment = new ShuffleSingleContentFragment();
                args.putSerializable("ringbackDTO", ringbackDTO);
                fragment.setArguments(args);

                setMusicSingleContentFragment(fragment);

            } else if (ringbackDTO.getSubType() != null
                    && ringbackDTO.getSubType().getType() != null
                    && ringbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())) {

                Bundle args = new Bundle();
                MusicSingleContentFragment fragment = new MusicSingleContentFragment();
                args.putSerializable("ringbackDTO", ringbackDTO);
                fragment.setArguments(args);

                setMusicSingleContentFragment(fragment);
            }

        } else if (ringbackTrackId != null && !ringbackTrackId.isEmpty()) {

            Bundle args = new Bundle();
            MusicSingleContentFragment fragment = new MusicSingleContentFragment();
            args.putString("TrackId", ringbackTrackId);
            fragment.setArguments(args);

            setMusicSingleContentFragment(fragment);
        }
    }

    /**
     * Uses add rather than replace, under the tag MUSIC_FRAGMENT, so each call puts another
     * fragment into the container; onCreate calls it at most once per fresh creation. commit
     * schedules the transaction instead of running it at once.
     */
    public void setMusicSingleContentFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.single_content_fragment_container, fragment, "MUSIC_FRAGMENT");
        transaction.commit();
    }
}

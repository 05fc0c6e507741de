/*
 * Shows one of four tune or caller lists in a RecyclerView, chosen by the "List Type" extra, and
 * opens a detail screen for the tapped item. onCreate binds the views and hands the empty
 * _tunesList to the adapter. populateData then appends the items from MyRBTDataListFactory getters
 * and calls notifyDataSetChanged. A tap is dispatched on the item's view type: music and profile
 * DTOs gathered from the list go to ContentPagerActivity, callers go to ContactDetailActivity and
 * name tunes go to NameTuneSingleActivity. Any playback in the adapter is stopped whenever the
 * screen pauses.
 */
package com.vallevel.rbt.baseline.myrbt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.myrbt.Adapter.MyRbtRecyclerAdapter;
import com.vallevel.rbt.baseline.myrbt.factory.MyRBTDataListFactory;
import com.vallevel.rbt.baseline.myrbt.models.BaseMyRBTListItem;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackNametuneTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackProfileTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.SpecialCallerModel;
import com.vallevel.rbt.baseline.ui.activities.BaseSettingActivity;
import com.vallevel.rbt.baseline.ui.activities.ContactDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DetailListScreenActivity extends BaseSettingActivity implements MyRbtRecyclerAdapter.OnItemClickListener {

    /**
     * The list handed to the adapter in onCreate. populateData appends to it, and getRingbackList
     * reads it when an item is tapped.
     */
    List<BaseMyRBTListItem> _tunesList;
    MyRbtRecyclerAdapter allCallerTunesRecyclerAdapter;
    MyRBTDataListFactory factory;

    /**
     * The generated view binder assigns this field directly, so it must stay non-private. It is
     * null until ButterKnife.bind runs.
     */
    @Bind(R.id.allCallersRecyclerView)
    RecyclerView _recyclerView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Replaces the default exit transition of the finishing activity with a slide to the
        // right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.all_callers_list);

        // Must follow setContentView, because the recycler view is looked up in the layout
        // inflated there.
        ButterKnife.bind(this);

        _tunesList = new ArrayList<>();

        //set up adapter for recyclerview.
        allCallerTunesRecyclerAdapter = new MyRbtRecyclerAdapter(this, _tunesList, this, this, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(BaselineApp.getApplication().getApplicationContext());
        _recyclerView.setLayoutManager(layoutManager);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setAdapter(allCallerTunesRecyclerAdapter);

        // Without the "List Type" extra, the list stays empty and no toolbar title is set.
        if (getIntent()!=null && getIntent().hasExtra("List Type"))
            populateData(getIntent());

    }

    /**
     * Sets the toolbar title for the requested Constants.SubType and appends that list's items. A
     * null subtype, or any subtype without a case, leaves the list empty and untitled.
     */
    private void populateData(Intent intent)
    {
        //get item type from intent object
        Constants.SubType listType = (Constants.SubType) intent.getSerializableExtra("List Type");

        //check which list type was requested.
        if (listType == null) {
            return;
        }

        switch (listType) {
            case MYRBT_SET_FOR_ALL_CALLERS:
                initToolbar(getString(R.string.myrbt_set_all_text));

                // Music, profile and name-tune entries are appended in that order, and
                // notifyDataSetChanged follows all three appends.
                _tunesList.addAll(MyRBTDataListFactory.getMusictuneLibrarySongsSetForAll());
                _tunesList.addAll(MyRBTDataListFactory.getProfileSongsSetForAll());
                _tunesList.addAll(MyRBTDataListFactory.getNametuneSogsSetForAll());

                allCallerTunesRecyclerAdapter.notifyDataSetChanged();

                break;

            case MYRBT_SPECIAL_CONTACT:
                initToolbar(getString(R.string.content_group_header_your_special_contact));

                // Special contacts come from a single factory getter, not from the tune sources.
                _tunesList.addAll(MyRBTDataListFactory.getCallerItems());

                allCallerTunesRecyclerAdapter.notifyDataSetChanged();

                break;

            case MYRBT_SET_FOR_SPECIAL_CALLERS:
                initToolbar(getString(R.string.myrbt_set_spl_text));

                // The same three sources as the all-callers case, filtered for special callers and
                // appended in the same order.
                _tunesList.addAll(MyRBTDataListFactory.getMusictuneLibrarySongsSetForSpecial());
                _tunesList.addAll(MyRBTDataListFactory.getProfileSongsSetForSpecialCallers());
                _tunesList.addAll(MyRBTDataListFactory.getNametuneSogsSetForSpecialCalles());

                allCallerTunesRecyclerAdapter.notifyDataSetChanged();

                break;

            case MYRBT_SET_FOR_NONE:
                initToolbar(getString(R.string.myrbt_set_none_text));

                _tunesList.addAll(MyRBTDataListFactory.getInactiveLibrarySongs());

                allCallerTunesRecyclerAdapter.notifyDataSetChanged();
                break;

            default:
        }

    }
    /**
     * View types 5 and 9 open the content pager, 6 opens the contact screen and 10 opens the
     * name-tune screen. Any other type does nothing.
     */
    @Override
    public void onItemClick(BaseMyRBTListItem songModel) {
        switch (songModel.getViewType()) {
            case 5:

                // The pager gets every music and profile DTO in the current list, not just the
                // tapped one, and the selected ID marks the starting item.
                List<RingbackDTO> ringbackList = getRingbackList();

                // getRingbackDTO returns null unless the item is a music or profile library model.
                // gotoContentPagerActivity reads the ID from it, so a type-5 item must be one of
                // those.
                gotoContentPagerActivity(ringbackList, getRingbackDTO(songModel));

                break;

            case 6:
                // This cast assumes every type-6 item is a SpecialCallerModel; any other class
                // throws ClassCastException here.
                SpecialCallerModel specialCallerModel = (SpecialCallerModel) songModel;
                Intent intent = new Intent(DetailListScreenActivity.this, ContactDetailActivity.class);
                intent.putExtra("CONTACT_DETAIL_EXTRA", specialCallerModel.getContactDetailsDTO());
                intent.putExtra("ACTIVITY_TYPE", "CONTACT_DETAIL");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;

            case 9:
                List<RingbackDTO> list = getRingbackList();

                // chart items are not opened in the content pager
                Iterator<RingbackDTO> iterator = list.iterator();
                // Chart entries are removed through the iterator, since removing from the list
                // inside a for-each would throw ConcurrentModificationException. Null entries and
                // entries without a type are kept. The list is a fresh copy, so _tunesList is
                // untouched.
                while (iterator.hasNext()) {
                    RingbackDTO dto = iterator.next();
                    if (dto != null && dto.getType() != null && dto.getType().equals(ContentItemType.CHART)) {
                        iterator.remove();
                    }
                }
                gotoContentPagerActivity(list, getRingbackDTO(songModel));
                break;

            case 10:
                // Name tunes bypass the pager and send their DTO under "trackDetails".
                // getRingbackList leaves them out of the pager list as well.
                RingbackNametuneTuneLibraryModel nametuneSongModel = (RingbackNametuneTuneLibraryModel) songModel;
                Intent i = new Intent(this, NameTuneSingleActivity.class);
                i.putExtra("trackDetails",nametuneSongModel.getRingbackDTO());
                startActivity(i);
                this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
        }
    }

    @Override
    protected void onPause()
    {
        // Stops any playback started from the adapter before the screen leaves the foreground. The
        // null check covers an adapter that was never created.
        if (allCallerTunesRecyclerAdapter != null)
        {
            allCallerTunesRecyclerAdapter.stopMusic();
        }
        super.onPause();
    }

    /**
     * Returns the DTO of a music or profile library model, and null for any other item.
     */
    private RingbackDTO getRingbackDTO(BaseMyRBTListItem songModel) {
        RingbackDTO ringbackDTO = null;

        // getting the ringback of the tune which is clicked
        if (songModel instanceof RingbackMusicTuneLibraryModel) {

            ringbackDTO = ((RingbackMusicTuneLibraryModel) songModel).getRingbackDTO();

        } else if (songModel instanceof RingbackProfileTuneLibraryModel) {

            ringbackDTO = ((RingbackProfileTuneLibraryModel) songModel).getRingbackDTO();
        }
        return ringbackDTO;
    }

    /**
     * Builds a new list in _tunesList order. It keeps music library models except name-tune
     * models, plus profile library models. For example, music A, name tune N and profile P yield
     * [A, P].
     */
    private List<RingbackDTO> getRingbackList() {
        List<RingbackDTO> ringbackDTOArrayList = new ArrayList<>();
        for (BaseMyRBTListItem item : _tunesList) {
            if (item instanceof RingbackMusicTuneLibraryModel && !(item instanceof RingbackNametuneTuneLibraryModel)) {
                ringbackDTOArrayList.add(((RingbackMusicTuneLibraryModel) item).getRingbackDTO());
            } else if (item instanceof RingbackProfileTuneLibraryModel) {
                ringbackDTOArrayList.add(((RingbackProfileTuneLibraryModel) item).getRingbackDTO());
            }
        }
        return ringbackDTOArrayList;
    }

    /**
     * The list goes as a Serializable extra, which the ArrayList from getRingbackList satisfies.
     * selectedRingbackItem must be non-null because its ID is read.
     */
    private void gotoContentPagerActivity(List<RingbackDTO> ringbackDTOList, RingbackDTO selectedRingbackItem) {
        Intent intent = new Intent(this, ContentPagerActivity.class);
        intent.putExtra("ringbackList", (Serializable) ringbackDTOList);
        // The content type travels as the enum constant's toString text, not as the enum value
        // itself.
        intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
        intent.putExtra("selectedSongID", selectedRingbackItem.getID());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

}

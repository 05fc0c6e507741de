/*
 * Search screen that asks for suggestions while the user types and runs a full ringback-tone
 * search when the keyboard search key is pressed or a suggestion is tapped. Each text change sends
 * a SearchSuggestionsRequest, and its SearchSuggestionEvent reply fills the list through
 * initSuggestListView. The search key or a suggestion tap stores the text in the shared query
 * field and calls makeSearchRequest. Its SearchEvent reply opens NameTuneSearchActivity or
 * SearchActivity, with the results serialized to JSON. The two boolean intent extras read in
 * onCreate choose the layout, the search limit and subtype, the analytics event and the target
 * screen.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallevel.customview.CustomEditText;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchSuggestionsRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchSuggestionEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.ui.support.SearchSuggestionAdapter;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionsActivity extends BaseNetworkActivity {

    /**
     * Intent extra key. When true, onCreate loads the name-tune layout, makeSearchRequest limits
     * the search to the name-tune subtype with max_name_search, and a successful result opens
     * NameTuneSearchActivity.
     */
    public static String IsNameTuneSearchReq = "name_tune_search";
    /**
     * Intent extra key that is only checked when the name-tune extra is also true; it picks which
     * analytics event makeSearchRequest sends.
     */
    public static String IsNameTuneSearchReqFromMyrbt = "name_tune_search_myrbt";

    ImageView imgToolBack;
    CustomEditText edtToolSearch;
    ImageView imgToolMic;
    /**
     * Written by the search action and by suggestion taps, then read by makeSearchRequest and
     * passed on as the "search_query" extra.
     */
    String query;
    CoordinatorLayout coordinatorLayout;
    LinearLayout parentLayout;
    SearchSuggestionAdapter suggestAdapter;

    ListView listSearch;
    LinearLayout searchLayout;

    Logger sLogger = Logger.getLogger(SearchSuggestionsActivity.class);
    /**
     * Read once in onCreate from the launching intent; both default to false when the extra is
     * absent.
     */
    boolean isFromNameTunes,isFromNameTunesMyRBT;

    /**
     * Left empty because every request on this screen starts from user input, not from opening the
     * screen.
     */
    @Override
    protected void startNetworkTask() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isFromNameTunes = getIntent().getBooleanExtra(IsNameTuneSearchReq, false);
        isFromNameTunesMyRBT = getIntent().getBooleanExtra(IsNameTuneSearchReqFromMyrbt, false);
        // The layout is chosen before the findViewById calls below, so both layouts must contain
        // all of those ids; a missing one leaves a null field that fails when a listener is set on
        // it.
        if(isFromNameTunes){
            setContentView(R.layout.nametune_toolbar_search);
        }else {
            setContentView(R.layout.view_toolbar_search);
        }

        imgToolBack = (ImageView) findViewById(R.id.img_tool_back);
        edtToolSearch = (CustomEditText) findViewById(R.id.edt_tool_search);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // Despite the field name, this is bound to img_tool_cancel; its click handler below clears
        // the text or closes the screen.
        imgToolMic = (ImageView) findViewById(R.id.img_tool_cancel);
        listSearch = (ListView) findViewById(R.id.list_search);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        parentLayout = (LinearLayout)findViewById(R.id.parent_toolbar_search);

        Utils.setListViewHeightBasedOnChildren(listSearch);


        searchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.search_bar_background));


        // Handles only the IME search action. Returning true consumes the action. Text that is
        // empty or only whitespace returns false, so no search is sent.
        edtToolSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    listSearch.setAdapter(null);
                    query = edtToolSearch.getText().toString();
                    if(query.trim().length() >0)
                    {
                        if (query != null && !query.equals("") && !query.isEmpty()) {
                            listSearch.setAdapter(null);
                            showProgressSearch(SearchSuggestionsActivity.this, true);
                            hideSoftKeyBoard(SearchSuggestionsActivity.this, v);
                            // The reply comes back as a SearchEvent, handled in
                            // onEventMainThread(SearchEvent).
                            makeSearchRequest();
                        }
                        return true;
                    }else
                    {
                        return false;
                    }

                }
                return false;
            }
        });


        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. Whitespace-only text clears the progress indicator and
                // the list. Any other text is sent lowercased but not trimmed, so "Love " is sent
                // as "love ".
                if(s.toString().trim().length() == 0)
                {
                    dismissProgressSearch();
                    listSearch.setAdapter(null);
                }else if(s.toString().trim().length() > 0)
                {
                    SearchSuggestionsRequest
                            .newRequest()
                            .query(String.valueOf(s).toLowerCase())
                            .max(Configuration.max_search)
                            .itemTypes(getItemTypes())
                            .build(SearchSuggestionsActivity.this)
                            .execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first tap on non-empty text clears it; a tap while the field is empty closes the
        // screen.
        imgToolMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = edtToolSearch.getText().toString();
                if (query.equals("") || query.equals(null))
                    finish();
                else
                    edtToolSearch.setText("");
            }
        });

        // A tap on the surrounding parent layout closes the screen.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sLogger.e("onclick parent layout");
               finish();
            }
        });
    }

    /**
     * Returns a list holding only RINGBACK_TONE, so suggestions are requested for that type alone.
     */
    private List<ContentItemType> getItemTypes() {

        List<ContentItemType> data = new ArrayList<>();

        ContentItemType albumType = ContentItemType.ALBUM;
        ContentItemType songType = ContentItemType.RINGBACK_TONE;
        ContentItemType artistType = ContentItemType.ARTIST;

        data.add(songType);

        return data;
    }


    /**
     * A new adapter is built for each suggestion reply. The cast requires the event's list to be
     * an ArrayList, or it throws ClassCastException.
     */
    private void initSuggestListView(List<SearchSuggestionDTO> listSuggests) {

        suggestAdapter = new SearchSuggestionAdapter(SearchSuggestionsActivity.this,
                (ArrayList<SearchSuggestionDTO>) listSuggests,
                false);

        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(suggestAdapter);

        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is cleared and progress is shown before the type check. If the tapped
                // item is not a SearchSuggestionDTO, no search is sent.
                Object o = listSearch.getAdapter().getItem(position);
                listSearch.setAdapter(null);
                showProgressSearch(SearchSuggestionsActivity.this, true);
                if (o instanceof SearchSuggestionDTO) {
                    SearchSuggestionDTO sDTO = (SearchSuggestionDTO) o;
                    // The suggestion's value replaces the typed text, so the results screen
                    // receives the chosen suggestion as its query.
                    query = sDTO.getValue();
                    hideSoftKeyBoard(SearchSuggestionsActivity.this, view);
                    makeSearchRequest();
                }
            }
        });
    }

    /**
     * Name-tune mode sends an analytics event, then searches RINGBACK_TONE items with subtype
     * RINGBACK_NAMETUNE, up to max_name_search. Otherwise it searches RINGBACK_TONE up to
     * max_search. Both start at offset 0.
     */
    private void makeSearchRequest() {

        if(isFromNameTunes)
        {

            // isFromNameTunes is already true inside this block, so only the MyRBT flag decides
            // between the two analytics events.
            if(isFromNameTunes && isFromNameTunesMyRBT){
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_myrbt),
                        getResources().getString(R.string.category_nametune_search),
                        getResources().getString(R.string.action_nametune_search_myrbt), query);

            }else if(isFromNameTunes && !isFromNameTunesMyRBT){
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_home),
                        getResources().getString(R.string.category_nametune_search),
                        getResources().getString(R.string.action_nametune_search), query);
            }

            SearchRequest
                    .newRequest()
                    .query(query)
                    .max(Configuration.max_name_search)
                    .offset(0)
                    .itemType(ContentItemType.RINGBACK_TONE)
                    .itemSubtype(ContentItemType.RINGBACK_NAMETUNE)
                    .build(SearchSuggestionsActivity.this).execute();
        }else
        {
            SearchRequest
                    .newRequest()
                    .query(query)
                    .max(Configuration.max_search)
                    .offset(0)
                    .itemType(ContentItemType.RINGBACK_TONE)
                    .build(SearchSuggestionsActivity.this).execute();
        }



    }


    /**
     * Serializes the results DTO with Gson into the "search" extra and adds the query. It finishes
     * this screen, so Back from the name-tune results does not return here.
     */
    private void openNameSearchActivity(SearchEvent event) {
        SearchResultsDTO searchResultsDTO = event.getDto();
        Gson gson = new Gson();
        dismissProgressSearch();
        Intent in = new Intent(SearchSuggestionsActivity.this,
                NameTuneSearchActivity.class);
        in.putExtra("search", gson.toJson(searchResultsDTO));
        in.putExtra("search_query",query);
        startActivity(in);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Same hand-off as openNameSearchActivity, but this screen stays on the back stack.
     */
    private void openSearchActivity(SearchEvent event) {
        SearchResultsDTO searchResultsDTO = event.getDto();
        Gson gson = new Gson();
        dismissProgressSearch();
        Intent in = new Intent(SearchSuggestionsActivity.this,
                SearchActivity.class);
        in.putExtra("search", gson.toJson(searchResultsDTO));
        in.putExtra("search_query",query);
        startActivity(in);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Progress and the list are cleared for every SearchEvent. The event is otherwise ignored
     * while SearchActivity's static ScrollSearch flag is set.
     */
    @Subscribe
    public void onEventMainThread(SearchEvent event) {

        dismissProgressSearch();
        listSearch.setAdapter(null);

        if(!SearchActivity.ScrollSearch)
        {
            if (event.getResult() == Constants.Result.SUCCESS) {

                if(isFromNameTunes)
                {
                    openNameSearchActivity(event);
                }else
                {
                    openSearchActivity(event);
                }
            } else {
                // On failure the error code from the event is mapped to a message shown in a long
                // Snackbar.
                Snackbar.make(coordinatorLayout, ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), Snackbar.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Only suggestion events with no item subtype are handled. On failure the list is also cleared
     * so no stale suggestions remain.
     */
    @Subscribe
    public void onEventMainThread(SearchSuggestionEvent event) {

        if (event.getItemSubtype() == null) {
            if (event.getResult() == Constants.Result.SUCCESS) {
                initSuggestListView(event.getList());
            } else {
                Snackbar.make(coordinatorLayout, ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), Snackbar.LENGTH_LONG).show();
                listSearch.setAdapter(null);
            }
        }

    }
}

/*
 * Lets a subscribed user request a new name tune: they type a name and pick a language, and the
 * screen first searches existing name tunes so matches can be previewed before a creation request
 * is sent. A search starts from the keyboard search action or from a language choice, and its
 * reply arrives as a SearchEvent on the main thread. That reply fills an expandable list grouped
 * by track name, with one child row per language. The create button checks the name and language,
 * then shows either a confirmation dialog that sends the creation request or a sign-up dialog
 * whose positive button opens registration. When configuration does not enable creation, a message
 * layout is shown and none of the form views are set up.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomExpandableListView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.NametuneLanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CreateNametuneRequest;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.support.ExpandableListAdapter;
import com.vallevel.rbt.baseline.ui.support.ExpandableListViewChildItem;
import com.vallevel.rbt.baseline.ui.support.NametuneLanguageSpinnerAdapter;
import com.vallevel.rbt.baseline.utils.UiUtilities;

import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CreateNewNameTuneActivity extends BaseSettingActivity {

	/**
	 * Guards showHideGeneralProgressBar so the progress indicator is shown or dismissed only once
	 * per change of state.
	 */
	private boolean isProgressBarShowing;

	/**
	 * Set in onCreate from configuration; false selects the message layout and leaves the form
	 * view fields null.
	 */
	boolean isCreateNametuneSupported;

	String pageTitle;

	Button mCreateNameButton;

	ArrayList<NametuneLanguageDTO> languageList;

	CustomEditText mInputString;

	Spinner mLanguageSpinner;

	/**
	 * Display name of the chosen language, or null while position 0 is selected; the create button
	 * stops with a warning while it is null.
	 */
	String selectedLanguage = null;

	View mSeprator1;

	View mSeprator2;

	/**
	 * Filled through ButterKnife.bind in onCreate and passed to the sign-up dialog together with
	 * the other three strings.
	 */
	@BindString(R.string.signup_title)
	String signup_title;

	@BindString(R.string.signup_init_info)
	String signup_init_info;

	@BindString(R.string.signup_cancle_button)
	String signup_cancle_button;

	@BindString(R.string.signup_subscribe_button)
	String signup_subscribe_button;

	/**
	 * Created only when a search yields at least one group; the null checks in the button click,
	 * onPause and onResume depend on that.
	 */
	private ExpandableListAdapter listAdapter;

	CustomTextView mAlreadyExistView;

	CustomExpandableListView mCustomExpandableListView;

	/**
	 * Maps each distinct track name in listDataHeader to its per-language child rows; both are
	 * rebuilt on every search result.
	 */
	HashMap<String, List<ExpandableListViewChildItem>> listDataChild;

	List<String> listDataHeader;

	/**
	 * Search results with a non-blank language; child clicks gather tones from here by track name.
	 */
	private List<RingbackDTO> mSearcListItems;

	private SearchResultsDTO mSearchResultDto;

	/**
	 * Last accepted name text, read by searches, analytics, the dialog message and the creation
	 * request.
	 */
	private String query;

	private void changeSepratorcolor(final int color) {
		mSeprator1.setBackgroundColor(color);
		mSeprator2.setBackgroundColor(color);
	}

	private void initializeViews() {
		mSeprator1 = findViewById(R.id.seprator1);
		mSeprator2 = findViewById(R.id.seprator2);
		mLanguageSpinner = (Spinner) findViewById(R.id.spinnerCreateNameTuneLang);
		mInputString = (CustomEditText) findViewById(R.id.editTextCreateNameTune);
		mCustomExpandableListView = (CustomExpandableListView) findViewById(R.id.expListView);
		mAlreadyExistView = (CustomTextView) findViewById(R.id.tvAlreadyExistText);
		mCreateNameButton = (Button) findViewById(R.id.btnCreateName);
		mCreateNameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops any list preview before a toast or dialog appears.
				if (listAdapter != null) {
					listAdapter.stopPlayingMusic();
				}
				// Checks run in order (name, language, subscription), so only the first failing
				// one shows its message; whitespace alone counts as a name here.
				if (mInputString.getText().toString().isEmpty()) {
					UiUtilities.showToast(CreateNewNameTuneActivity.this,
						getString(R.string.nametune_create_enter_name_warning_text), true);
				} else if (selectedLanguage == null) {
					UiUtilities.showToast(CreateNewNameTuneActivity.this,
						getString(R.string.nametune_create_select_language_warning_text), true);
				} else if (UserSettingsDataSource.getInstance(CreateNewNameTuneActivity.this).
					checkIfSubscribed(CreateNewNameTuneActivity.this)) {
					// Stored first because the confirmation message and its confirm handler both
					// read query.
					query = mInputString.getText().toString();
					Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_create),
						getResources().getString(R.string.category_nametune_create),
						getResources().getString(R.string.action_nametune_create_submit), query + " " + selectedLanguage);
					showConfirmDialog();
				} else {
					showSignUpDialog();
				}
			}
		});
		mInputString.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideSoftKeyBoard(CreateNewNameTuneActivity.this, v);
				}
			}
		});
		mInputString.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard search action with a non-empty name starts a search; returning
				// false for other actions leaves default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && verifyInputAndPopulateQuery()) {
					hideSoftKeyBoard(CreateNewNameTuneActivity.this, v);
					showHideGeneralProgressBar(true);
					// Asks for up to Configuration.max_name_search name-tune ringbacks from offset
					// 0, flagged fromCreateNametunePage so onEventMainThread recognises the reply.
					SearchRequest.
						newRequest().
						query(query).
						max(Configuration.max_name_search).
						offset(0).
						itemType(ContentItemType.RINGBACK_TONE).
						itemSubtype(ContentItemType.RINGBACK_NAMETUNE).
						fromCreateNametunePage(true).
						build(CreateNewNameTuneActivity.this).
						execute();
					handled = true;
				}
				return handled;
			}
		});
	}

	private void navigateToSinglContentScreen(final String name, final String language, final List<RingbackDTO> list) {
		// the last tone in the chosen language is opened
		RingbackDTO ringbackTone = null;
		for (RingbackDTO ringback : list) {
			// Turns the chosen display name back into a language code, falling back to the given
			// text when no code is known, then compares it with each tone's language ignoring
			// case.
			String languageCode = BaselineApp.
				getApplication().
				getCodeFromLanguage(language) == null ? language : BaselineApp.
				getApplication().
				getCodeFromLanguage(language);
			if (ringback.getLanguage().equalsIgnoreCase(languageCode)) {
				ringbackTone = ringback;
			}
		}
		Intent intent = new Intent(CreateNewNameTuneActivity.this, NameTuneSingleActivity.class);
		// The extras carry the matched tone and every tone sharing its track name; the
		// Serializable cast holds because both callers pass an ArrayList.
		intent.putExtra("trackDetails", ringbackTone);
		intent.putExtra("name_tunes_list", (Serializable) list);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	}

	private void populateList(final SearchEvent event) {
		mSearchResultDto = event.getDto();
		// Items with a null or blank language are dropped, since every child row is labelled by a
		// language.
		mSearcListItems = new ArrayList<RingbackDTO>();
		for (RingbackDTO ringbackDTO : mSearchResultDto.getItems()) {
			if (ringbackDTO.getLanguage() != null && !ringbackDTO.getLanguage().trim().isEmpty()) {
				mSearcListItems.add(ringbackDTO);
			}
		}
		mCustomExpandableListView.setExpanded(true);
		// Without results the list and its text are hidden and the separators get their plain
		// color, so a search that finds nothing clears an earlier list.
		if (mSearcListItems.size() > 0) {
			prepareListData(mSearcListItems);
			if (listDataHeader != null && listDataHeader.size() > 0) {
				changeSepratorcolor(getResources().getColor(R.color.create_nametune_list_group_text_color));
				mCustomExpandableListView.setVisibility(View.VISIBLE);
				mAlreadyExistView.setVisibility(View.VISIBLE);
				listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
				listAdapter.setIsFromCreatNameTuneScreen(true);
				mCustomExpandableListView.setAdapter(listAdapter);
				if (listAdapter != null) {
					// The adapter's callback opens the same detail screen and also logs a preview
					// analytics event carrying the song ID.
					listAdapter.setOnChildClickListenerCallBack(new ExpandableListAdapter.OnChildClickListener() {
						@Override
						public void onChildClicked(int groupPosition, int childPosition) {
							// Example: in group "Anna" with children hi and en, tapping the second
							// child passes that child's language and every result whose track name
							// equals "Anna" ignoring case.
							String name = listDataHeader.get(groupPosition);
							String language = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getLanguage();
							String mSongId = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getSongId();
							List<RingbackDTO> list = new ArrayList<RingbackDTO>();
							for (RingbackDTO ringbackList : mSearcListItems) {
								if (ringbackList.getTrackName().equalsIgnoreCase(name)) {
									list.add(ringbackList);
								}
							}
							navigateToSinglContentScreen(name, language, list);
							Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_nametune_search),
								getString(R.string.category_nametune_add),
								getString(R.string.action_nametune_preview), name + " " + language + " - " + mSongId);
						}
					});
				}

			} else {
				mCustomExpandableListView.setVisibility(View.GONE);
				mAlreadyExistView.setVisibility(View.GONE);
				changeSepratorcolor(getResources().getColor(R.color.create_nametune_seprator_color));
			}
		} else {
			mCustomExpandableListView.setVisibility(View.GONE);
			mAlreadyExistView.setVisibility(View.GONE);
			changeSepratorcolor(getResources().getColor(R.color.create_nametune_seprator_color));
		}
		mCustomExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
				// Returning false lets the list still perform its default expand or collapse after
				// the refresh.
				listAdapter.notifyDataSetChanged();
				return false;
			}
		});

		// Direct child clicks open the detail screen without the analytics event; returning false
		// leaves the click unconsumed.
		mCustomExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(final ExpandableListView parent, final View v,
										final int groupPosition, final int childPosition, final long id) {
				String name = listDataHeader.get(groupPosition);
				String language = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getLanguage();

				List<RingbackDTO> list = new ArrayList<RingbackDTO>();
				for (RingbackDTO ringbackList : mSearcListItems) {
					if (ringbackList.getTrackName().equalsIgnoreCase(name)) {
						list.add(ringbackList);
					}
				}
				navigateToSinglContentScreen(name, language, list);
				return false;
			}
		});
	}

	/**
	 * Builds groups in two passes. First, headers are made unique with a LinkedHashSet that keeps
	 * first-seen order. Then each header collects every tone whose track name matches it ignoring
	 * case. Example: results Anna/hi, Ben/en and Anna/en give headers [Anna, Ben], with children
	 * Anna → [hi, en] and Ben → [en]; codes are shown as language names where the app knows them.
	 */
	private void prepareListData(final List<RingbackDTO> dtoList) {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<ExpandableListViewChildItem>>();
		for (RingbackDTO dto : dtoList) {
			// Both branches append the name, so before the set pass the headers hold one entry per
			// result, duplicates included.
			if (listDataHeader != null && listDataHeader.size() > 0) {
				listDataHeader.add(dto.getTrackName());
			} else {
				listDataHeader = new ArrayList<String>();
				listDataHeader.add(dto.getTrackName());
			}
		}
		LinkedHashSet<String> hashSet = new LinkedHashSet<String>();
		for (String item : listDataHeader) {
			hashSet.add(item);
			Log.e("NametuneSearchAct", "prepareListData  adding in set  " + item);
		}
		// Cleared and refilled from the set, so the same list object ends up holding each exact
		// name once.
		listDataHeader.clear();

		for (String item : hashSet) {
			Log.e("NametuneSearchAct", "prepareListData  adding in list  " + item);
			listDataHeader.add(item);
		}
		for (String songName : listDataHeader) {
			List<ExpandableListViewChildItem> mListViewChilds = new ArrayList<ExpandableListViewChildItem>();
			for (RingbackDTO songDto : dtoList) {
				if (songName.equalsIgnoreCase(songDto.getTrackName())) {
					String mLanguage = BaselineApp.
						getApplication().
						getLanguageFromCode(songDto.getLanguage()) == null ? songDto.getLanguage() : BaselineApp.
						getApplication().
						getLanguageFromCode(songDto.getLanguage());
					ExpandableListViewChildItem expandableListViewChildItem = new ExpandableListViewChildItem(mLanguage, songDto.getID());
					boolean isActive = false;
					// A child is active only when the user's tone list has an entry for the song
					// and that entry reports active; songs without an entry stay inactive.
					UserRBTToneDTO userRBTToneDTO = BaselineApp.getApplication().getUserRbtToneListDTO().getRBTToneForSong(songDto.getID());
					if (userRBTToneDTO != null) {
						isActive = userRBTToneDTO.isActive();
					}
					expandableListViewChildItem.setActive(isActive);
					mListViewChilds.add(expandableListViewChildItem);
				}
			}
			listDataChild.put(songName, mListViewChilds);
		}
	}

	private void prepareSpinnerList() {
		languageList = new ArrayList<>();
		// Placeholder entry with index "-1", added before the configured languages.
		NametuneLanguageDTO languageDTO = new NametuneLanguageDTO();
		languageDTO.setDisplayName(getString(R.string.name_tune_language_placeholder_text));
		languageDTO.setIndex("-1");
		languageList.add(languageDTO);
		LinkedTreeMap<String, NametuneLanguageDTO> nametuneLanguageDTOTreeMap = BaselineApp.getNametuneLanguageKeyMap();
		Set<String> set = nametuneLanguageDTOTreeMap.keySet();
		for (String key : set) {
			languageList.add(nametuneLanguageDTOTreeMap.get(key));
		}
		// Ordering follows NametuneLanguageDTO's natural ordering, not the map's key order.
		Collections.sort(languageList);
	}

	private void showConfirmDialog() {
		// MessageFormat puts the name in argument 0 and the language display name in argument 1 of
		// the resource text.
		String message = MessageFormat.format(getString(R.string.nametune_body), query, selectedLanguage);
		final AlertDialog.Builder mBuilder = new AlertDialog.Builder(CreateNewNameTuneActivity.this)
			.setTitle(getString(R.string.nametune__dialog_title))
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {

					Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_create),
						getResources().getString(R.string.category_nametune_confirm),
						getResources().getString(R.string.action_nametune_create_confirm), query + " " + selectedLanguage);
					// Sends the creation request with the storefront ID and the same name and
					// language shown in the message.
					CreateNametuneRequest.
						newRequest().
						storeId(Configuration.getStorefrontID()).
						name(query).
						language(selectedLanguage).
						build(mActivity).
						execute();
				}
			})
			.setNegativeButton(R.string.signup_cancle_button, new DialogInterface.OnClickListener() {
				// Cancel only closes the dialog.
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
				}
			});
		mBuilder.create();
		mBuilder.show();
	}

	/**
	 * Passes this activity as the listener, so the sign-up choice comes back through
	 * onClick(DialogInterface, int).
	 */
	private void showSignUpDialog() {
		UiUtilities.showAlertDialog(this,
			this,
			signup_title,
			signup_init_info,
			null,
			signup_subscribe_button,
			signup_cancle_button,
			Constants.DialogType.SIGN_UP);
	}

	/**
	 * Returns true and copies the text into query when the field exists and is non-empty;
	 * otherwise it shows a warning toast and leaves query unchanged.
	 */
	private boolean verifyInputAndPopulateQuery() {
		boolean retValue = true;
		if (mInputString != null && !(mInputString.length() == 0)) {
			query = mInputString.getText().toString();
		} else {
			UiUtilities.showToast(CreateNewNameTuneActivity.this, getString(R.string.nametune_create_enter_name_warning_text), true);
			retValue = false;
		}
		return retValue;
	}

	public void initialiseNameTunesLanguageSpinnerAdapter(final List<NametuneLanguageDTO> languageList) {
		NametuneLanguageSpinnerAdapter languageSpinnerAdapter = new NametuneLanguageSpinnerAdapter(this, languageList);
		mLanguageSpinner.setAdapter(languageSpinnerAdapter);
		mLanguageSpinner.setSelection(0);
		mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 clears the language; any other position stores its display name and,
				// if a name is typed, starts the same search as the keyboard action.
				if (position != 0) {
					selectedLanguage = languageList.get(position).getDisplayName();
					hideSoftKeyBoard(CreateNewNameTuneActivity.this, view);
					if (verifyInputAndPopulateQuery()) {
						showHideGeneralProgressBar(true);
						SearchRequest.
							newRequest().
							query(query).
							max(Configuration.max_name_search).
							offset(0).
							itemType(ContentItemType.RINGBACK_TONE).
							itemSubtype(ContentItemType.RINGBACK_NAMETUNE).
							fromCreateNametunePage(true).
							build(CreateNewNameTuneActivity.this).
							execute();
					}
				} else {
					selectedLanguage = null;
				}
			}


			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		super.onClick(dialog, which);
		switch (which) {
			// The sign-up dialog's positive button sets two static registration flags, then opens
			// registration with request code 101.
			case AlertDialog.BUTTON_POSITIVE: {
				RegistrationActivity.initExplore = false;
				AutoReadOtpFragment.isRegistrationFromRBTSetup = true;
				showRegistrationScreen(this, 101, false);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure anywhere in the configuration chain, or a null value, leaves creation
		// disabled; parseBoolean is true only for "true" in any letter case.
		String isCreateNametuneSupportedStr = "false";
		try {
			isCreateNametuneSupportedStr = BaselineApp.
				getApplication().
				getAppConfiguration().
				getNametuneDTO().
				getCrateNametuneDTO().
				getIsSupported();
		} catch (Exception e) {
		}
		isCreateNametuneSupported = Boolean.parseBoolean(isCreateNametuneSupportedStr == null ? "false" : isCreateNametuneSupportedStr);
		if (isCreateNametuneSupported) {
			setContentView(R.layout.activity_create_new_name_tune);
			ButterKnife.bind(this);
			// Views must exist before the spinner adapter is attached, and prepareSpinnerList must
			// fill languageList before it is passed on.
			initializeViews();
			prepareSpinnerList();
			initialiseNameTunesLanguageSpinnerAdapter(languageList);
		} else {
			setContentView(R.layout.cannot_create_nametune_layout);
			CustomTextView cannot_createTextView = ((CustomTextView) findViewById(R.id.tv_cannot_create));
			// If the configured message cannot be read, the layout keeps its own text.
			try {
				cannot_createTextView.setText(BaselineApp.
					getApplication().
					getAppConfiguration().
					getNametuneDTO().
					getCrateNametuneDTO().
					getMessageNotSupported());
			} catch (Exception e) {
			}
		}
		// Toolbar title and screen analytics are set for both layouts.
		pageTitle = getResources().getString(R.string.create_nametune_title);
		initToolbar(pageTitle);
		Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_nametune_create));
	}

	@Subscribe
	public void onEventMainThread(SearchEvent searchEvent) {
		// Replies to searches started elsewhere are ignored by checking the flag set on the
		// request.
		if (searchEvent.isFromCreateNametunePage()) {
			showHideGeneralProgressBar(false);
			populateList(searchEvent);
			// After a reply the create button is enabled and its text set to white, whatever the
			// result count.
			mCreateNameButton.setEnabled(true);
			mCreateNameButton.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	protected void onPause() {
		// Playback is stopped before the activity pauses.
		if (listAdapter != null) {
			listAdapter.stopPlayingMusic();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Refreshes the adapter's active markings on each resume once a list exists.
		if (listDataChild != null && listAdapter != null) {
			listAdapter.refreshListForActiveSongs();
		}
		super.onResume();
	}

	@Override
	protected void startNetworkTask() {

	}

	public void showHideGeneralProgressBar(final boolean show) {
		// Example: two calls with true show one indicator, and a call with false while none is
		// showing does nothing.
		if (show && !isProgressBarShowing) {
			showProgressSearch(this, false);
			isProgressBarShowing = true;
		} else if (!show && isProgressBarShowing) {
			dismissProgressSearch();
			isProgressBarShowing = false;
		}
	}

}

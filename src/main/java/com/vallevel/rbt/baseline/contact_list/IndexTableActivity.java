/*
 * Shows the device's contacts in a searchable list and returns the chosen ones as a phone-to-name
 * map in the result intent. The app configuration decides whether several contacts may be chosen
 * or only one. onCreate reads that flag, starts LoadContact to fetch contacts off the main thread,
 * and then wires the button, item-click, touch and search listeners. LoadContact copies the loaded
 * list into searchUsers, and search() filters from there into contactUsers, the list the adapter
 * shows and that item clicks index into. onClickAdd checks the length of each selected number,
 * then shows an error dialog or returns the selection, asking for confirmation first in
 * multi-selection mode.
 */
package com.vallevel.rbt.baseline.contact_list;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.ui.custom.SideBar;
import com.vallevel.rbt.baseline.utils.ContactDetailProvider;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This is Contact List Activity
 */
public class IndexTableActivity extends BaseNetworkActivity implements View.OnClickListener {

    /**
     * Static, so it is shared across instances and outlives the activity; it is set true when a
     * contact is checked in single-selection mode and false whenever any contact is unchecked.
     */
    public static boolean IS_CHECKED = false;
    @Bind(R.id.add_contact)
    Button AddContact;
    @Bind(R.id.cancel_contact)
    Button CancelContact;
    HashMap<String, String> SearchContacts;
    /**
     * Numbers that failed the length check, keyed by the cleaned number with the contact name as
     * value; entries stay until their contact is unchecked or a single-selection pick clears the
     * map.
     */
    HashMap<String, String> inValidnums;
    BaselineApp appObject;
    List<ContactDetailsDTO> contactList;
    Cursor cursor;
    String name;
    String id;
    String phone;
    Cursor phones;
    ContentResolver resolver;
    /**
     * Picked contacts keyed by the phone exactly as stored on the ContactUser, with the name as
     * value; Add validates and returns this map, not the check boxes, and two contacts sharing a
     * number collapse into one entry.
     */
    HashMap<String, String> SelectedContacts;
    @Bind(R.id.edt_tool_search)
    EditText searchText;
    /**
     * List the adapter currently shows, and item positions index into it; LoadContact replaces it
     * with the loaded list and search() clears and refills it.
     */
    protected List<ContactUser> contactUsers;
    protected List<ContactUser> selectedUser;
    private ListView contactListview;
    private UserListAdapter userListAdapter;
    /**
     * Unfiltered copy of the loaded contacts, filled in onPostExecute; search() filters from here
     * because contactUsers is emptied on each query.
     */
    ArrayList<ContactUser> searchUsers = new ArrayList<>();
    private final Logger sLogger = Logger.getLogger(IndexTableActivity.class);
    int count = 1;
    /**
     * Lets showHideGeneralProgressBar act only when the visible state actually changes.
     */
    private boolean isProgressBarShowing;
    /**
     * Set from the app configuration in onCreate before any adapter is built; it decides whether
     * checks accumulate or each new check replaces the previous selection.
     */
    private boolean multipleCallerSupported;
    private boolean isFromProfileTunes;

    /**
     * Checks whether the number, without spaces, is a global phone number.
     */
    private Boolean FormateContactNumber(String inputContactNum) {
        // Spaces are removed first because isGlobalPhoneNumber accepts only digits, dots, dashes
        // and a leading plus.
        String temp = inputContactNum.replaceAll(" ", "");
        return PhoneNumberUtils.isGlobalPhoneNumber(temp);
    }

    /**
     * click on search and hide the keyboard
     */
    private void clickSeacrh() {
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard(IndexTableActivity.this, getWindow().getDecorView().getRootView());
                }
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    hideSoftKeyBoard(IndexTableActivity.this, getWindow().getDecorView().getRootView());
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * Eliminate the duplicate elements in the list
     */
    private ArrayList<ContactUser> duplicates(ArrayList<ContactUser> contactUserObject) {
        // The LinkedHashSet drops contacts that are equal under ContactUser.equals, meaning the
        // same phone and the same id flag, and keeps the first one in its original order; the same
        // list is then refilled in place and returned.
        Set<ContactUser> setItems = new LinkedHashSet<>(contactUserObject);
        contactUserObject.clear();
        contactUserObject.addAll(setItems);
        return contactUserObject;
    }

    @SuppressWarnings("rawtypes")
    private void onClickAdd(HashMap<String, String> selectedTxt) {
        Log.e("check num", "check contact " + selectedTxt.size());
        if (selectedTxt.size() > 0) {
            // validate the phone number format
            for (Map.Entry<String, String> entry : selectedTxt.entrySet()) {
                // validNum keeps only letters and digits, so "+1 (555) 010-0100" becomes
                // "15550100100", which has 11 characters; the rule accepts 7 to 14 characters
                // inclusive.
                String phone = validNum(entry.getKey());
                String name = entry.getValue();
                if (phone.length() > 14 || phone.length() < 7) {
                    // Keyed by the cleaned number rather than the raw one, which is why the
                    // uncheck path removes validNum(phone).
                    inValidnums.put(phone, name);
                }
            }
            // check if it's empty or not
            if (inValidnums.isEmpty()) {
                // inValidnums is not reset on each press, so a number recorded by an earlier press
                // keeps blocking the result until its contact is unchecked or a single-selection
                // pick clears the map; only multi-selection asks for confirmation.
                if (multipleCallerSupported && selectedTxt.size() > 0) {
                    showDialog(getResources().getString(R.string.alert_dialog_prize_msg), selectedTxt);
                } else {
                    Intent passContactBackIntent = new Intent();
                    // HashMap is Serializable, so the map travels as a serializable extra under
                    // "Contact list", and the caller must read that same key.
                    passContactBackIntent.putExtra("Contact list", selectedTxt);
                    setResult(RESULT_OK, passContactBackIntent);
                    finish();
                    // Applied right after finish so the closing uses the slide-down animation
                    // instead of the default one.
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                }
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("\n");
                // Read the invalid numbers from the HashMap and append them as a numbered list
                int index = 1;
                for (Map.Entry<String, String> entry : inValidnums.entrySet()) {
                    String number = entry.getKey();
                    String name = entry.getValue();
                    String text = name + " - " + number;
                    // With two invalid entries the body reads "\n1. name - number\n2. name -
                    // number\n", in HashMap iteration order rather than selection order.
                    sb.append(index + ". " + text + "\n");
                    index++;
                }
                showErrDialog(getResources().getString(R.string.contact_dialog_title),
                        getResources().getString(R.string.contact_dialog_msg) + "\n" + sb,
                        getResources().getString(R.string.contact_ok).toUpperCase());
            }
        } else {
            // Reached when nothing is selected, including when the only selection has since been
            // unchecked.
            UiUtilities.showToast(this, getResources().getString(R.string.err_contact), true);
        }
    }

    /**
     * Search the contact name from the contact list
     */
    private void search(String search) {
        // Cleared and refilled in place rather than replaced, because the item-click listener
        // reads positions from this list.
        contactUsers.clear();
        if (search.length() > 0) {
            contactListview.setAdapter(null);
            for (ContactUser userDetail : searchUsers) {
                // The query arrives lowercased from filter(), so matching is a case-insensitive
                // substring test: "an" matches both "Anna" and "Dan".
                if (userDetail.getName().toLowerCase(Locale.getDefault()).contains(search)) {
                    contactUsers.add(userDetail);
                }
            }
        } else {
            // An empty query restores the full loaded list.
            contactUsers.addAll(searchUsers);
        }
        // A new adapter is built over the refreshed list, so positions and rows stay in step.
        userListAdapter = new UserListAdapter(IndexTableActivity.this, contactUsers, multipleCallerSupported);
        contactListview.setAdapter(userListAdapter);

    }

    /**
     * Gets the application configuration flags
     */
    private void setAppConfigurationFlags() {
        // Reads the MainApp module's MultipleCallerSupported entry; any value other than "TRUE" in
        // some letter case, for example "yes", leaves the flag false.
        String multipleCallerSupport = ((BaselineApp) Utils.mContext)
                .getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString())
                .get(AppConfigConstants.MainApp.MultipleCallerSupported.toString());
        multipleCallerSupported = multipleCallerSupport.equalsIgnoreCase("TRUE");
    }

    /**
     * Show the dialouge to user if there is multiple selection of numbers from contact list
     */
    private void showDialog(String message, final HashMap<String, String> selectedNums) {
        // Not cancelable, so only Yes or No closes it: Yes returns the selection and finishes,
        // while No only dismisses and keeps the current selection.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.button_default_yes, new DialogInterface.OnClickListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent passContactBackIntent = new Intent();
                        passContactBackIntent.putExtra("Contact list", selectedNums);
                        setResult(RESULT_OK, passContactBackIntent);
                        arg0.dismiss();
                        finish();
                        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                    }
                }).setNegativeButton(R.string.button_default_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        builder.create();
        builder.show();
    }

    private void showErrDialog(String title, String msg, String instructions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(instructions, this);
        builder.setCancelable(false);
        // Consumes every key by returning true and dismisses only on Back, so other keys do
        // nothing while this non-cancelable dialog is open.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        builder.show();
    }

    /**
     * to the get the valid phone number.
     */
    private String validNum(String string) {
        // Keeps only ASCII letters and digits, so "+44 20-7946" gives "44207946".
        String temp = string.replaceAll(" ", "");
        temp = temp.replaceAll("[^a-zA-Z0-9]", "");
        return temp;
    }

    /**
     * to the get the valid phone number.
     */
    private String validNumCheck(String string) {
        // Keeps digits only, so "1-800-FLOWERS" gives "1800".
        String temp = string.replaceAll(" ", "");
        temp = temp.replaceAll("[^0-9]", "");
        return temp;
    }

    /**
     * Return the contact list as per searching the contact name
     */
    public void filter() {
        // Each edit lowercases the whole query with the default locale and reruns search, so the
        // list always reflects the current text.
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String search = searchText.getText().toString().toLowerCase(Locale.getDefault());
                search(search);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Do nothing
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first clears a non-empty query, and the text watcher then restores the full list;
        // the activity closes only when the query is already empty.
        if (searchText.getText().length() > 0) {
            searchText.setText("");
            hideSoftKeyBoard(IndexTableActivity.this, getWindow().getDecorView().getRootView());
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_contact:
                finish();
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                break;
            case R.id.add_contact:
                // Reads the field at click time, because single-selection picks replace the map
                // object rather than editing it.
                onClickAdd(SelectedContacts);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);
        isFromProfileTunes = getIntent().getBooleanExtra("isFromProfileTunes", false);
        // Runs before LoadContact starts, so the adapter built in onPostExecute sees the final
        // flag.
        setAppConfigurationFlags();
        contactList = new ArrayList<>();
        appObject = (BaselineApp) Utils.mContext;
        contactUsers = new ArrayList<>();
        selectedUser = new ArrayList<>();
        resolver = this.getContentResolver();
        contactListview = (ListView) findViewById(R.id.contact_listview);
        inValidnums = new HashMap<>();
        SelectedContacts = new HashMap<>();
        SearchContacts = new HashMap<>();

        //call the async task for getting all contacts
        phones = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null,
                null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (phones != null) {
            phones.close();
        }
        // Loads on a background thread; the list stays empty behind a progress indicator until
        // onPostExecute attaches an adapter.
        new LoadContact(IndexTableActivity.this).execute();

        // add listener for button added in xml
        AddContact.setOnClickListener(this);
        CancelContact.setOnClickListener(this);
        // Create the new HashMap for the contacts chosen by the user
        SelectedContacts = new HashMap<>();

        // List view Item click listener and add the selected contacts (HashMap)
        contactListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> listview, View view, int position, long id) {
                // Retrive the selected checkbox values
                CheckBox contactnumber = (CheckBox) view.getTag(R.id.check_contact);
                // The click lands on the row, so its check box, fetched from the view tag under
                // check_contact, is toggled by hand, and the new state then decides whether to add
                // or remove.
                contactnumber.setChecked(!contactnumber.isChecked());
                // position indexes contactUsers, which matches the rows because the adapter was
                // built over that same list.
                ContactUser contactObject = contactUsers.get(position);
                if (contactnumber.isChecked()) {
                    if (multipleCallerSupported) {
                        SelectedContacts.put(contactObject.getPhone(), contactObject.getName());
                        sLogger.e(" " + SelectedContacts.get(contactObject.getPhone()));
                    } else {
                        // Single selection: a fresh map and selectedUser hold only this contact,
                        // and inValidnums is cleared so earlier failures cannot block Add.
                        IS_CHECKED = true;
                        SelectedContacts = new HashMap<>();
                        selectedUser.clear();
                        SelectedContacts.put(contactObject.getPhone(), contactObject.getName());
                        selectedUser.add(contactObject);
                        inValidnums.clear();
                    }
                } else {
                    IS_CHECKED = false;
                    // Removes the raw phone from SelectedContacts but validNum(phone) from
                    // inValidnums, matching how each map was keyed.
                    SelectedContacts.remove(contactObject.getPhone());
                    inValidnums.remove(validNum(contactObject.getPhone()));
                }
            }
        });

        contactListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false hides the keyboard without consuming the touch, so the list
                // still scrolls and receives item clicks.
                hideSoftKeyBoard(IndexTableActivity.this, v);
                return false;
            }
        });
        // Return the list on searching the contact
        filter();
        clickSeacrh();
    }


    /**
     * Gets all contact from contact details structure
     */
    class LoadContact extends AsyncTask<Void, Void, Void> {
        private Context mContext;

        public LoadContact(Context context) {
            mContext = context;
        }

        /**
         * Runs off the main thread and only replaces contactUsers; all view work waits for
         * onPostExecute on the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Get all contacts
            contactUsers = ContactDetailProvider.getAllPhoneContacts(mContext);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showHideGeneralProgressBar(false);
            // Gives search() its unfiltered source, which must hold the full list before any query
            // is typed.
            searchUsers.addAll(contactUsers);
            userListAdapter = new UserListAdapter(IndexTableActivity.this, contactUsers, multipleCallerSupported);
            contactListview.setAdapter(userListAdapter);
            // The side index bar is attached after the adapter is set, so it works over the loaded
            // rows.
            SideBar indexBar = (SideBar) findViewById(R.id.sideBar);
            indexBar.setListView(contactListview);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the background load begins.
            showHideGeneralProgressBar(true);
        }

    }

    /**
     * Show or hide progress bar.
     *
     * @param state state
     */
    public void showHideGeneralProgressBar(boolean state) {
        // Repeated show calls do not stack another indicator, and a dismiss while nothing is shown
        // is ignored.
        if (state && !isProgressBarShowing) {
            showProgressSearch(IndexTableActivity.this, false);
            isProgressBarShowing = true;
        } else if (!state && isProgressBarShowing) {
            dismissProgressSearch();
            isProgressBarShowing = false;
        }
    }

    @Override
    protected void startNetworkTask() {

    }

}

/*
 * Collects the user's mobile number during registration and moves to the next step once the number
 * passes validation. onCreateView inflates and binds the layout. Only after the splash screen has
 * initialized does it configure the number field, help link and skip link. onViewCreated then
 * hides the skip and help links according to the registration module's configuration. Every text
 * change runs validateMSISDN, which shows or hides the OK button by length; tapping OK either
 * hands the number to the loading-fragment listener or shows a toast.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.fragments.support.RegistrationBaseFragment;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.HashMap;

public class MobileNoFragment extends RegistrationBaseFragment implements
        TextWatcher {

    private static final Logger sLogger = Logger.getLogger(MobileNoFragment.class);
    @Bind(R.id.registration_help_text1) CustomTextView mHelpView;
    @Bind(R.id.mobile_no_editor) CustomEditText mMobileNumberEditText;
    String welcome_message_title = null;
    String welcome_message_body = null;
    String welcome_message_pos_btn_text = null;
    @Bind (R.id.okButton) CustomButton mOkButton;
    @Bind(R.id.registration_skip) CustomTextView mRegSkip;
    @Bind(R.id.error_layout) LinearLayout mErrorLayout;
    @Bind(R.id.error_message2)CustomTextView mErrorMessageTextView;
    @Bind(R.id.footer_layout)LinearLayout mFooterView;
    @Bind(R.id.scrollView) ScrollView mScrollView;
    private boolean isKeyboardOpen = true;
    Context mContext = null;

    private static final int MOBILE_NUMBER_MAX_LENTH = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.mobile_number_fragment, container,
                false);
        // Binding must come before everything below, because both the guarded block and
        // onViewCreated use the bound fields.
        ButterKnife.bind(this, view);
        mContext = getActivity();

        // When the splash activity is not initialized, the view is returned bound but bare. No
        // text watcher is attached, so validateMSISDN never runs, and mView is left unassigned
        // here.
        if (SplashActivity.initialized) {
            mView = view;
            setName();
            welcome_message_title = getRegistrationActivity()
                    .getStringResourceOf(R.string.welcome_message_title);
            welcome_message_pos_btn_text = getRegistrationActivity()
                    .getStringResourceOf(R.string.welcome_message_pos_btn_text);
            mMobileNumberEditText.setMaxLength(Max_MSISDN_LENGTH);
            mMobileNumberEditText.addTextChangedListener(this);

            setSpannableClickFor(mHelpView);
            mRegSkip.setOnClickListener(this);

            autoResizeScreen(mScrollView, mMobileNumberEditText, mOkButton);
            // Tapping the field hides the OK button while the user edits; validateMSISDN shows it
            // again once the length qualifies.
            mMobileNumberEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibilityFor(mOkButton, View.INVISIBLE, 0);
                }
            });
            // Closing the keyboard with back passes the editor and OK button to autoVisibilityFor,
            // so the button can reappear after editing ends.
            mMobileNumberEditText.setBackPressedListener(new com.vallevel.customview.CustomEditText.BackPressedListener() {
                @Override
                public void onImeBack(CustomEditText editText) {
                    autoVisibilityFor(editText, mOkButton, 500);
                }
            });
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HashMap<String, HashMap<String, String>> applicationConfiguration = ((BaselineApp) Utils.mContext).getApplicationConfiguration();

        // Each check chains two map lookups and contentEquals, so the Registration module entry
        // and both keys must be present. Only the exact string "false" hides the view; any other
        // value leaves it visible.
        if( applicationConfiguration.get(
                AppConfigConstants.Modules.Registration.toString()).get(
                AppConfigConstants.Registration.SkipRegistrationOption.toString()).contentEquals(
                "false"))
            mRegSkip.setVisibility(View.INVISIBLE);

        if( applicationConfiguration.get(
                AppConfigConstants.Modules.Registration.toString()).get(
                AppConfigConstants.Registration.Display_NeedHelp.toString()).contentEquals(
                "false"))
            mHelpView.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onEventMainThread(BaseEvent event) {
    }

    @OnClick(R.id.okButton)
    public void clickedOnOKButton(View view){
        // The typed text goes into the static RegistrationActivity.KEY_MOBILE_VALUE before
        // validation, so it is stored even when validation rejects it.
        mobileNumber = mMobileNumberEditText.getText().toString();
        RegistrationActivity.KEY_MOBILE_VALUE = mobileNumber;
        isKeyboardOpen=false;
        hideSoftKeyBoard(mContext,mView);
        if (Utils.isValidMobileNumber(getActivity(), mobileNumber)) {
                    Bundle args = new Bundle();
                    args.clear();
            args.putString("key_mobile_number", mobileNumber);
                    getLoadingFragmentListener().doLoadNextFragment(args);
        } else {
            // MessageFormat substitutes Min_MSISDN_LENGTH into the resource's {0} placeholder to
            // build the toast text.
            String errorMsg =  MessageFormat.format(getString(R.string.mobile_no_validationText), Min_MSISDN_LENGTH);
            UiUtilities.showToast(getRegistrationActivity(),errorMsg, true);

        }
    }

    @Override
    protected void setName() {
        this.name = getString(R.string.title_frag_mobile);
    }

    /**
     * Handles the dialog button: after the base handling, it closes the dialog and opens the
     * guiding tour through the registration activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog,which);
        dialog.dismiss();
        getRegistrationActivity().showGuidingTourScreen(getRegistrationActivity(), true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        validateMSISDN(s);
    }


    /**
     * Empty input changes nothing, so the button and keyboard flag keep their last state. At
     * exactly Max_MSISDN_LENGTH the keyboard is also hidden. From Min up to one below Max, only
     * the button appears. Below Min, the button is hidden at once. For example, with limits 8 and
     * 10, the 8th and 9th digits show the button, the 10th also closes the keyboard, and deleting
     * back to 7 digits hides the button.
     */
    public void validateMSISDN(Editable s){
        if(s.length()>0)
        {
            if ((s.length()==Max_MSISDN_LENGTH))
            {
                isKeyboardOpen = false;
                hideSoftKeyBoard(mContext, mView);
                setVisibilityFor(mOkButton, View.VISIBLE, 500);

            } else if((s.length()>=Min_MSISDN_LENGTH) && (s.length()<=Max_MSISDN_LENGTH))
            {
                isKeyboardOpen=false;
                setVisibilityFor(mOkButton, View.VISIBLE, 500);

            }else
            {
                isKeyboardOpen=true;
                mOkButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}

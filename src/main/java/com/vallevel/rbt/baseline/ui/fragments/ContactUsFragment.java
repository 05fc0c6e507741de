/*
 * Shows a contact form with name, number, email and message inputs and cancel and submit buttons.
 * `onCreateView` inflates the layout, binds the views and keeps the activity as a context. Both
 * button taps reach `buttonClickAction`, which only logs which button was pressed. The event
 * handler also only logs, and `setName` supplies the title string to the base class.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.ui.fragments.support.RegistrationBaseFragment;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.Subscribe;

public class ContactUsFragment extends RegistrationBaseFragment {
    private static final Logger sLogger = Logger.getLogger(ContactUsFragment.class);
    /**
     * This stays null until `onCreateView` assigns the activity.
     */
    Context context = null;

    @Bind(R.id.contactName)
    CustomEditText contact_Name;

    @Bind(R.id.contactNumber)
    CustomEditText contact_MobileNumber;

    @Bind(R.id.contactEmailId)
    CustomEditText contact_EmailID;

    @Bind(R.id.contactMessage)
    CustomEditText contact_Message;

    @Bind(R.id.cancel_fb)
    CustomButton button_cancel;

    @Bind(R.id.submit_fb)
    CustomButton button_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_us, container, false);
        // Binding must precede any access to the six bound fields.
        ButterKnife.bind(this, view);
        context = getActivity();
        return view;
    }

    @OnClick({R.id.cancel_fb,
            R.id.submit_fb
    })
    public void buttonClickAction(View v) {
        // Neither branch reads the input fields, so submitting sends nothing and cancelling
        // changes nothing.
        switch (v.getId()) {
            case R.id.cancel_fb:
                sLogger.i("ContactUs cancel clicked");
                break;
            case R.id.submit_fb:
                sLogger.i("ContactUs submit clicked");
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        // Any `BaseEvent` delivered to this handler is logged and nothing else happens.
        sLogger.i("ContactUs came");
    }

    @Override
    protected void setName() {
        // The title comes from a string resource, so `setName` needs the fragment attached for
        // `getString` to work.
        name = getString(R.string.title_frag_contact_us);
    }
}

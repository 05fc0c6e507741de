/*
 * Shows the registration explore screen, with one button that enters the app and one that ends the
 * process. onCreateView inflates the layout, attaches one shared click listener to both buttons,
 * fills the fragment's name and asks the base class to make the help text clickable. Each button
 * reports an analytics event. The explore button also stores an ALREADY_EXPLORED setting before
 * asking the registration activity to show the home screen.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.fragments.support.RegistrationBaseFragment;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.Subscribe;

public class ExploreFragment extends RegistrationBaseFragment {
    private static final Logger sLogger = Logger.getLogger(ExploreFragment.class);
    /**
     * A single listener instance serves both buttons and tells them apart by view id in onClick.
     */
    private MyClickListener listener;
    private CustomButton btnExit;
    private CustomButton btnExplore;
    private View mFragmentView;
    CustomTextView mHelpView;


    public ExploreFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mFragmentView = inflater.inflate(R.layout.explore_layout, container, false);
        listener = new MyClickListener();
        btnExit = (CustomButton) mFragmentView.findViewById(R.id.button_exit);
        btnExit.setOnClickListener(listener);

        mHelpView = (CustomTextView) mFragmentView.findViewById(R.id.registration_help_text1);


        // Fills the inherited name field from a string resource, each time the view is created.
        setName();
        btnExplore = (CustomButton) mFragmentView.findViewById(R.id.button_explore);
        btnExplore.setOnClickListener(listener);
        // The base class makes the help text's spans clickable, so mHelpView must already be
        // looked up before this call.
        setSpannableClickFor(mHelpView);
        return mFragmentView;
    }

    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        sLogger.i("Base EVENT");
        if (event.getResult().equals(Constants.Result.SUCCESS)) {

        }
    }

    /*Inner class handle button event*/
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_explore:
                    Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_explore),
                            getActivity().getString(R.string.category_registration),
                            getActivity().getString(R.string.action_enter_explore),
                            getActivity().getString(R.string.label_enter_explore));
                    // Stores ALREADY_EXPLORED as the string True before navigation, so the setting
                    // is written before the home screen is requested.
                    UserSettingsDataSource.getInstance(getRegistrationActivity()).updateSettings(new UserSettings("ALREADY_EXPLORED", "True"));
                    getRegistrationActivity().showHomeScreen(getRegistrationActivity(), true);
                    break;
                case R.id.button_exit:
                    try {
                        // Uses the same screen, category and action strings as the explore button;
                        // only the label tells the two choices apart.
                        Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_explore),
                                getActivity().getString(R.string.category_registration),
                                getActivity().getString(R.string.action_enter_explore),
                                getActivity().getString(R.string.label_enter_exit));
                        // The thread pauses one second after the analytics call, and then
                        // System.exit(1) ends the process; an interruption only prints its stack
                        // trace, and the exit still runs.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    System.exit(1);
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    protected void setName() {
        name = getString(R.string.title_frag_explore);

    }

}

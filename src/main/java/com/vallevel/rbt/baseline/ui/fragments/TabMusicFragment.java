/*
 * Shows a tabbed music screen whose tabs come from a chart group fetched asynchronously.
 * onCreateView inflates the layout and gives the tab strip a custom tab provider.
 * onActivityCreated resolves a chart group name, starts a GetChartGroupRequest and shows a
 * progress indicator. The ChartGroupEvent handler then builds one ChildFragment page per chart and
 * links the pager to the tab strip. mCharts is shared state: the event handler fills it in page
 * order, and onPageSelected indexes it by page position for screen tracking before posting a
 * TabScrolledEvent while playback is active.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartReferenceDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartGroupRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartGroupEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.CustomTabProvider;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class TabMusicFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {

	@Bind(R.id.tabLayoutMusicTab)
	SmartTabLayout mSmartTabLayout;
	@Bind(R.id.viewpagerMusicTab)
	ViewPager mViewPager;
	private FragmentPagerItems.Creator mCreator;
	private List<ChartReferenceDTO> mCharts;
	private FragmentStatePagerItemAdapter mFragmentStatePagerItemAdapter;
	private static final Logger sLogger = Logger
			.getLogger(TabMusicFragment.class);

	// getData chart group per language/region
	public String getChartGroupName() {
		// read by language selected
		sLogger.d("getChartGroupName");
		// The name is resolved in order: the stored user setting, then the app's chart group id if
		// some language maps to it, then the global MainApp configuration value.
		String chartGroupName = UserSettingsDataSource
				.getInstance(Utils.mContext)
				.getUserSettings("APP_CONTENT_LANGUAGE_CHART_GROUP")
				.getValue();

		// A non-empty stored setting is returned as is, with nothing written back.
		if (chartGroupName != null
				&& !chartGroupName.isEmpty()
				&& !chartGroupName.equalsIgnoreCase("")) {

			sLogger.d("getChartGroupName - if - " + chartGroupName);
		} else {
			sLogger.d("getChartGroupName - else");
			// Get app languageDTO details from appdata
			String appLanguageChartGroupId = BaselineApp.getApplication()
					.getAppConfiguration().getAppDTO().getChartGroupId();
			// If the app supplies no chart group id, the global configuration value is used
			// without being stored.
			if (appLanguageChartGroupId != null
					&& !appLanguageChartGroupId.isEmpty()) {

				String appDefaultLanguege = null;
				String displayName = null;
				// Iterate and check which languageDTO has the same app chart
				// group, if several, then the last one is taken
				for (LanguageDTO languageDTO : BaselineApp
						.getLangKeyMap().values()) {

					// Only the language side is trimmed before the case-insensitive compare, so a
					// language group " Pop " matches an app id "pop", but " pop" on the app side
					// would not match.
					if (languageDTO.getLanguageChartGroup().trim()
							.equalsIgnoreCase(appLanguageChartGroupId)) {

						appDefaultLanguege = languageDTO.getLanguageCode();
						// Save Display name from language details available in
						// "languagemap"
						displayName = languageDTO.getLanguageDisplayName();

					}

				}

				// On a match, the app's chart group id is returned and saved as the user setting,
				// so later calls take the first branch and skip this lookup.
				if (appDefaultLanguege != null && displayName != null) {
					chartGroupName = appLanguageChartGroupId;
					// Set chart group id ( Which language selected )
					UserSettings userSettings = new UserSettings(
							"APP_CONTENT_LANGUAGE_CHART_GROUP",
							appLanguageChartGroupId);
					UserSettingsDataSource.getInstance(getActivity())
							.updateSettings(userSettings);

					// With content suggestion enabled, the matched language code and display name
					// are stored; otherwise both settings are overwritten with empty strings.
					if (new SingleViewModelConfigValues()
							.isContentSuggestionFeatureEnabled()) {

						UserSettings userSettingsShortName = new UserSettings(
								"APP_CONTENT_LANGUAGE_SHORT_NAME",
								appDefaultLanguege);
						UserSettingsDataSource.getInstance(getActivity())
								.updateSettings(userSettingsShortName);

						// Save Display name from language details available in
						// "languagemap"
						UserSettings userSettingsForDisplaySaveName = new UserSettings(
								"APP CONTENT_LANGUAGE_DISPLAY_NAME",
								displayName);
						UserSettingsDataSource.getInstance(getActivity())
								.updateSettings(userSettingsForDisplaySaveName);
					} else {
						UserSettings userSettingsShortName2 = new UserSettings(
								"APP_CONTENT_LANGUAGE_SHORT_NAME", "");
						UserSettingsDataSource.getInstance(getActivity())
								.updateSettings(userSettingsShortName2);

						UserSettings userSettingsForDisplaySaveName2 = new UserSettings(
								"APP CONTENT_LANGUAGE_DISPLAY_NAME", "");
						UserSettingsDataSource.getInstance(getActivity())
								.updateSettings(userSettingsForDisplaySaveName2);

					}

				} else {
					// In case of missing fallback to global configuration values
					chartGroupName = ((BaselineApp) Utils.mContext)
							.getApplicationConfiguration()
							.get(AppConfigConstants.Modules.MainApp.toString())
							.get(AppConfigConstants.MainApp.ChartGroupName
									.toString());

				}

			} else {
				// In case of missing fallback to global configuration values
				chartGroupName = ((BaselineApp) Utils.mContext)
						.getApplicationConfiguration()
						.get(AppConfigConstants.Modules.MainApp.toString())
						.get(AppConfigConstants.MainApp.ChartGroupName
								.toString());

			}

		}
		// A null result makes onActivityCreated skip the chart request.
		return chartGroupName;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getChartGroupName runs three times here, and each run may read or write user settings;
		// when the fallback path stores a match on the first run, the later runs read that stored
		// value.
		if (getChartGroupName() != null) {
			sLogger.d("Chart Group Name:::" + getChartGroupName());
			String groupName = getChartGroupName();

			// call chart group request based on chart param
			GetChartGroupRequest.newRequest().groupName(groupName)
					.build(getActivity()).execute();
			// The progress indicator is dismissed in onEventMainThread when the ChartGroupEvent
			// arrives.
			showProgressSearch(getActivity(), false);

		} else {
			sLogger.d("Chart Group Name is empty");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sLogger.d("oncreate");

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_music, container, false);
		sLogger.d("oncreateView");
		// ButterKnife.bind already fills both fields through the generated ViewBinder; the next
		// lines look up the same ids and assign them again.
		ButterKnife.bind(this, rootView);
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewpagerMusicTab);
		mSmartTabLayout = (SmartTabLayout) rootView
				.findViewById(R.id.tabLayoutMusicTab);
		mSmartTabLayout.animate();
		// Each tab is inflated from tab_music_custom_tab, with its title placed in tab_title.
		CustomTabProvider customTabProvider = new CustomTabProvider(
				getActivity(), R.layout.tab_music_custom_tab, R.id.tab_title);
		mSmartTabLayout.setCustomTabView(customTabProvider);
		return rootView;
	}

	@Subscribe
	public void onEventMainThread(ChartGroupEvent event) {
		// Dismissing first closes the progress indicator on success and on failure.
		dismissProgressSearch();
		if (event.getResult() == Constants.Result.SUCCESS) {
			ChartGroupDTO dto = event.getDto();

			// Check null pointer in response
			if (dto != null) {
				// A null dto leaves mCharts as it was, so an earlier list, if any, is used to
				// rebuild the tabs.
				sLogger.v(String.valueOf(dto.getCharts()));
				mCharts = dto.getCharts();
			}

			// With a null or empty list, the pager and tab strip are not changed here.
			if (mCharts != null && mCharts.size() > 0) {
				mCreator = FragmentPagerItems.with(getActivity());

				// pass extra the data
				for (int i = 0; i < mCharts.size(); i++) {

					// Pages are added in mCharts order, with the chart name as the tab title and
					// the chart id under "ChartId", so a page position is also an index into
					// mCharts.
					mCreator.add(mCharts.get(i).getName(),
							ChildFragment.class,
							new Bundler().putString("ChartId", mCharts.get(i).getID())
									.get());

				}

				// set tab and viewpager
				mFragmentStatePagerItemAdapter = new FragmentStatePagerItemAdapter(
						getChildFragmentManager(), mCreator.create());
				// The adapter uses the child fragment manager, so the chart pages are nested in
				// this fragment; the first page is tracked right away because onPageSelected is
				// not called for the page shown on load.
				mViewPager.setAdapter(mFragmentStatePagerItemAdapter);
				// For first child page Name.
				Configuration
						.getInstance()
						.doSendGAForScreen(
								getResources().getString(
										R.string.screenname_trending)
										+ mCharts.get(0).getName());
				mViewPager.setVisibility(View.VISIBLE);
				// Two pages are kept on each side of the current one; for example, with five tabs
				// at position 2, all five stay alive.
				mViewPager.setOffscreenPageLimit(2);
				// The listener is added only after mCharts is filled, so onPageSelected can index
				// it.
				mViewPager.addOnPageChangeListener(this);
				// The tab strip builds its tabs from the pager's adapter, which is why the adapter
				// is set first.
				mSmartTabLayout.setViewPager(mViewPager);
				mSmartTabLayout.setVisibility(View.VISIBLE);
			}

		} else {
			// A failure shows a toast with the message mapped from the event's failure type.
			UiUtilities.showToast(getActivity(), ErrorHandler
					.getErrorMessageFromErrorCode(event.getFailureType()), true);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The position is used directly as an index into mCharts, based on the page order set in
		// onEventMainThread.
		sLogger.e("Current Tab : " + mCharts.get(position).getName());
		// GA Tracking the Child Page Name.
		Configuration.getInstance().doSendGAForScreen(
				"Music Home Screen" + " - " + mCharts.get(position).getName());
		android.os.Handler handler = new android.os.Handler();

		// The adapter is told its data changed each time a page is selected.
		mFragmentStatePagerItemAdapter.notifyDataSetChanged();

		if (MusicPlayBackIntent.isPlaying) {
			// A zero delay still queues the post on the handler's looper, so it runs after this
			// callback returns; the handler is bound to the thread that created it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					EventBus.getDefault().post(new TabScrolledEvent());
				}
			}, 0);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}

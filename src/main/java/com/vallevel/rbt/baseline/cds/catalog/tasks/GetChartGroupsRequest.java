/*
 * Fetches the list of chart groups and posts it as a SUCCESS ChartGroupsListEvent on the default
 * EventBus. The constructor stores optional group names and IDs and captures the content language
 * setting. getQueryOptions turns whichever of these are present into query parameters on top of
 * Configuration's catalog options with mode. execute passes those options to the catalog client's
 * getChartGroups and reacts only to success.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupsListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartGroupsListEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.client.Response;

public class GetChartGroupsRequest extends BaseRequest {

	private String groupIds;
	private String groupNames;
	private final String language;
	private Context context;

	/**
	 * The constructor is public, so callers can supply groupNames and groupIds directly; the
	 * parameter order is names, then IDs.
	 */
	public GetChartGroupsRequest(Context context, String groupNames,
			String groupIds) {
		super(context);
		this.context = context;
		this.groupIds = groupIds;
		this.groupNames = groupNames;
		UserSettings userSettings = UserSettingsDataSource.getInstance(
				Utils.mContext).getUserSettings(
				"APP_CONTENT_LANGUAGE_SHORT_NAME");
		language = userSettings.getValue();
	}

	public static GetChartGroupsRequestBuilder newRequest() {
		return new GetChartGroupsRequestBuilder();
	}

	@Override
	public void execute() {
		HttpClientService.ImplementationForCatalog.get(context, getQueryOptions())
				.getChartGroups(Configuration.SERVER_NAME_CATALOG,
						Configuration.getVersion(),
						Configuration.getResponseType(),
						Configuration.getStorefrontID(),
						new BaseLineCallBack<ChartGroupsListDTO>() {
							@Override
							public void success(
									ChartGroupsListDTO chartGroupsListDTO,
									Response response) {
								// A null body produces no event at all, so subscribers waiting for
								// this event receive nothing in that case.
								if (chartGroupsListDTO != null) {
									EventBus.getDefault().post(
											new ChartGroupsListEvent(
													Constants.Result.SUCCESS,
													chartGroupsListDTO));
								}

							}
						});
	}

	public static class GetChartGroupsRequestBuilder extends
			BaseRequest.BaseRequestBuilder {
		private String groupIds;
		private String groupNames;

		@Override
		public BaseRequest build(Context context) {
			// The builder has no setters, so requests built this way carry null names and IDs and
			// send neither parameter.
			return new GetChartGroupsRequest(context, groupNames, groupIds);
		}
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> options = Configuration.getCatalogQueryOptionsWithMode();
		// groupIds and groupNames are each sent as given, only when non-null. An empty string is
		// still sent, unlike language, which is skipped when empty.
		if (groupIds != null) {
			options.add(new QueryOptions("groupIds",
					groupIds));
		}
		if (groupNames != null) {
			options.add(new QueryOptions("groupNames",
					groupNames));
		}
		if (language != null && !language.isEmpty()) {
			options.add(new QueryOptions("language",
					language));
		}
		return options;
	}
}

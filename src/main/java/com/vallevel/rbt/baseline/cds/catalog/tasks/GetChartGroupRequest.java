/*
 * Fetches one chart group by name and reports the outcome as a ChartGroupEvent on the default
 * EventBus. The builder holds only the group name, and build passes it to the private constructor,
 * which also captures the content language setting. execute calls getCharts on the catalog client
 * with the group name as an argument and the options from getQueryOptions. It posts SUCCESS with
 * the returned DTO, or FAILURE with the error response derived from the RetrofitError.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartGroupEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetChartGroupRequest extends BaseRequest {

	private String groupName;
	private final String language;
	private Context context;

	private GetChartGroupRequest(Context context, final String groupName) {
		super(context);
		this.context = context;
		this.groupName = groupName;
		// The language is read once through the static Utils.mContext, so a setting change made
		// after building is not picked up.
		UserSettings userSettings = UserSettingsDataSource.getInstance(
				Utils.mContext).getUserSettings(
				"APP_CONTENT_LANGUAGE_SHORT_NAME");
		language = userSettings.getValue();
	}

	public static GetChartGroupRequestBuilder newRequest() {
		return new GetChartGroupRequestBuilder();
	}

	@Override
	public void execute() {
		HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getCharts(
				Configuration.SERVER_NAME_CATALOG,
				Configuration.getVersion(),
				Configuration.getResponseType(),
				Configuration.getStorefrontID(), groupName,
				new BaseLineCallBack<ChartGroupDTO>() {

					@Override
					public void failure(RetrofitError error) {
						EventBus.getDefault().post(
								new ChartGroupEvent(Constants.Result.FAILURE,
										ErrorHandler
												.getErrorResponseFromRetrofitError(error)));
					}

					@Override
					public void success(ChartGroupDTO chartGroupListDTO,
							Response response) {
						EventBus.getDefault()
								.post(new ChartGroupEvent(Constants.Result.SUCCESS,
										chartGroupListDTO));

					}

				});
	}

	public static class GetChartGroupRequestBuilder extends BaseRequest.BaseRequestBuilder {
		private String groupName;

		@Override
		public BaseRequest build(Context context) {
			// No validation runs here, so the group name, null or not, reaches getCharts as set on
			// the builder.
			return new GetChartGroupRequest(context, groupName);
		}

		public GetChartGroupRequestBuilder groupName(final String groupName) {
			this.groupName = groupName;
			return self();
		}

		protected GetChartGroupRequestBuilder self() {
			return this;
		}
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		// Builds a fresh list instead of using Configuration's catalog options and always fixes
		// mode to the RINGBACK_TONE string. Language is added only when it is non-null and
		// non-empty, so the list has one or two entries.
		List<QueryOptions> options = new ArrayList<>();
		options.add(new QueryOptions("mode",
				ContentItemType.RINGBACK_TONE.toString()));
		if (language != null && !language.isEmpty()) {
			options.add(new QueryOptions("language",
					language));
		}
		return options;
	}
}

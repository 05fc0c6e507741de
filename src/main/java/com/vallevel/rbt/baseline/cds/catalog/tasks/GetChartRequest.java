/*
 * Fetches a chart for a group, with optional paging and image width, and delivers the result to a
 * ChartLoadedListener or, when none is set, as a ChartEvent on the default EventBus. The builder
 * collects every parameter and always uses the constructor that takes a mode. The mode controls
 * several things at once. RINGBACK_STATION drops the language parameter in the constructor and
 * switches the server name and storefront in execute. A null mode is sent as RINGBACK_TONE by
 * getQueryOptions.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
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

public class GetChartRequest extends BaseRequest {

	private final Integer offset;
	private final Integer max;
	private final String language;
	/**
	 * Not final because the constructor without a mode leaves it null, and getQueryOptions then
	 * sends it as RINGBACK_TONE.
	 */
	private String mode;
	private final String groupName;
	/**
	 * When non-null, this listener receives every result and the EventBus posts are skipped.
	 */
	private ChartLoadedListener chartLoadedListener;
	private final Integer imageWidth;
	private Context context;

	/**
	 * This overload never sets mode and always reads the language, so it behaves like the
	 * RINGBACK_TONE case against the default server and storefront.
	 */
	protected GetChartRequest(Context context, final Integer offset,
			final Integer max, final Integer imageWidth, String groupName,
			ChartLoadedListener chartLoadedListener) {
		super(context);
		this.context = context;
		this.offset = offset;
		this.max = max;
		this.imageWidth = imageWidth;
		this.groupName = groupName;
		this.chartLoadedListener = chartLoadedListener;
		UserSettings userSettings = UserSettingsDataSource.getInstance(
				Utils.mContext).getUserSettings(
				"APP_CONTENT_LANGUAGE_SHORT_NAME");
		language = userSettings.getValue();
	}

	protected GetChartRequest(Context context, final Integer offset,
			final Integer max, final Integer imageWidth, String groupName,
			String mode, ChartLoadedListener chartLoadedListener) {
		super(context);
		this.context = context;
		this.offset = offset;
		this.max = max;
		this.imageWidth = imageWidth;
		this.groupName = groupName;
		this.chartLoadedListener = chartLoadedListener;
		this.mode = mode;
		UserSettings userSettings = UserSettingsDataSource.getInstance(
				Utils.mContext).getUserSettings(
				"APP_CONTENT_LANGUAGE_SHORT_NAME");
		// Station mode leaves language null so that getQueryOptions omits it. A mode equal to the
		// RINGBACK_STATION string sends no language parameter; any other mode, including null,
		// keeps the stored setting.
		if (ContentItemType.RINGBACK_STATION.toString().equals(mode)) {
			language = null;
		} else {
			language = userSettings.getValue();
		}
	}

	public static GetChartRequestBuilder newRequest() {
		return new GetChartRequestBuilder();
	}

	@Override
	public void execute() {
		String serverName = Configuration.SERVER_NAME_CATALOG;
		int storefontID = Configuration.getStorefrontID();
		// Ringback stations are served from a fixed catalog and storefront
		if (mode != null
				&& mode.equals(ContentItemType.RINGBACK_STATION.toString())) {
			serverName = "engCatalog";
			storefontID = 160;
		}

		// Version and response type come from Configuration in every mode; only the server name
		// and storefront ID vary.
		HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getChartRequest(
				serverName, Configuration.getVersion(),
				Configuration.getResponseType(), storefontID,
				groupName,
				new BaseLineCallBack<ChartDTO>() {
					@Override
					public void failure(RetrofitError error) {
						// With a listener, the error becomes an ErrorResponse plus a display
						// message looked up from its error code, and both go to onChartLoadError.
						// Without one, a FAILURE ChartEvent carries only the ErrorResponse.
						if (chartLoadedListener != null) {
							ErrorResponse errorResponse = ErrorHandler
									.getErrorResponseFromRetrofitError(error);
							String showMessage = ErrorHandler
									.getErrorMessageFromErrorCode(errorResponse);
							chartLoadedListener.onChartLoadError(errorResponse,
									showMessage);
						} else {
							EventBus
									.getDefault()
									.post(
											new ChartEvent(
													Constants.Result.FAILURE,
													ErrorHandler
															.getErrorResponseFromRetrofitError(error)));
						}

					}

					@Override
					public void success(ChartDTO content, Response response) {
						// Each result goes one way only: to the listener if present, else to
						// EventBus subscribers.
						if (chartLoadedListener != null) {
							chartLoadedListener.onChartLoadSuccess(content);

						} else {
							EventBus.getDefault().post(
									new ChartEvent(Constants.Result.SUCCESS, content));
						}

					}

				});
	}

	public static class GetChartRequestBuilder extends BaseRequest.BaseRequestBuilder {

		private Integer offset;
		private Integer max;
		private Integer imageWidth;
		private String groupName;
		private ChartLoadedListener chartLoadedListener;
		private String mode;

		@Override
		public BaseRequest build(Context context) {
			validate();
			// Always uses the mode-aware constructor, so the builder's mode, null or not, goes
			// through the station check.
			return new GetChartRequest(context, offset, max, imageWidth,
					groupName, mode, chartLoadedListener);
		}

		/**
		 * offset and max take primitives that are boxed on assignment. When never called they stay
		 * null and are left out of the query.
		 */
		public GetChartRequestBuilder offset(int offset) {
			this.offset = offset;
			return self();
		}

		public GetChartRequestBuilder max(int max) {
			this.max = max;
			return self();
		}

		public GetChartRequestBuilder imageWidth(Integer imageWidth) {
			this.imageWidth = imageWidth;
			return self();
		}

		public GetChartRequestBuilder groupName(String groupName) {
			this.groupName = groupName;
			return self();
		}

		public GetChartRequestBuilder chartLoadListener(
				ChartLoadedListener chartLoadedListener) {
			this.chartLoadedListener = chartLoadedListener;
			return self();
		}

		public GetChartRequestBuilder mode(String mode) {
			this.mode = mode;
			return self();
		}

		protected GetChartRequestBuilder self() {
			return this;
		}

		protected void validate() {
			if (groupName != null && (groupName.trim().length() == 0)) {

			}
		}

	}

	/**
	 * Callback alternative to the EventBus for callers that want the result delivered directly; it
	 * is set through chartLoadListener on the builder.
	 */
	public interface ChartLoadedListener {
		public void onChartLoadSuccess(ChartDTO chartDTO);

		public void onChartLoadError(ErrorResponse errorResponse,
				String showMessage);
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		// Builds a fresh list rather than starting from Configuration's options. For example,
		// offset 0, max 20, no width, a null mode and language "en" give offset=0, max=20,
		// mode=RINGBACK_TONE string and language=en, in that order.
		List<QueryOptions> options = new ArrayList<>();
		if (offset != null) {
			options.add(new QueryOptions("offset", offset));
		}
		if (max != null) {
			options.add(new QueryOptions("max", max));
		}
		if (imageWidth != null) {
			options.add(new QueryOptions("imageWidth",
					imageWidth));
		}

		if (mode == null) {
			options.add(new QueryOptions("mode",
					ContentItemType.RINGBACK_TONE.toString()));
		} else {
			options.add(new QueryOptions("mode", mode));
		}

		if (language != null && !language.isEmpty()) {
			options.add(new QueryOptions("language",
					language));
		}
		return options;
	}

}

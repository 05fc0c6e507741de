/*
 * Fetches the alternate chart for a catalog item and broadcasts it as a ChartEvent. The builder
 * collects the content ID, the content type (default BUNDLE) and an optional image width. build
 * passes them to the constructor, which also reads the content language setting once. execute
 * builds a relative path from type and ID and calls the catalog client with the options from
 * getQueryOptions. On success it posts a SUCCESS ChartEvent on the default EventBus; the callback
 * overrides no failure handler.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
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

public class GetBundleAlternateRequest extends BaseRequest {
	private final String contentID;
	private final String language;
	/**
	 * Starts as BUNDLE, but the constructor always overwrites it with the builder's value, which
	 * also defaults to BUNDLE.
	 */
	private ContentItemType contentType = ContentItemType.BUNDLE;
	private Integer imageWidth = null;
	private Context context;

	protected GetBundleAlternateRequest(Context context,
			final String contentID, final ContentItemType contentType,
			Integer imageWidth) {
		super(context);
		this.context = context;
		this.contentID = contentID;
		this.contentType = contentType;
		this.imageWidth = imageWidth;
		// The language is read through the static Utils.mContext, not the context argument, and is
		// captured once, so a later change to the setting does not affect a request already built.
		UserSettings userSettings = UserSettingsDataSource.getInstance(
				Utils.mContext).getUserSettings(
				"APP_CONTENT_LANGUAGE_SHORT_NAME");
		language = userSettings.getValue();
	}

	public static GetBundleAlternateRequestBuilder newRequest() {
		return new GetBundleAlternateRequestBuilder();
	}

	@Override
	public void execute() {
		// The path depends on the type: BUNDLE with ID 42 gives "42/alternate/", while any other
		// type gives the type string, then the ID, e.g. "<type>/42/", with no alternate segment.
		StringBuilder url = new StringBuilder();
		if ((ContentItemType.BUNDLE == contentType) == false)
		{
			url.append(contentType.getTypeString()).append("/");
		}
		url.append(contentID).append("/");
		if (ContentItemType.BUNDLE == contentType)
		{
			url.append("alternate").append("/");
		}
		// The path goes as a single argument next to the server name, version, response type and
		// storefront ID from Configuration, while the query options are handed to get separately.
		HttpClientService.ImplementationForCatalog.get(context, getQueryOptions())
				.getBundleAlternateRequest(Configuration.SERVER_NAME_CATALOG,
						Configuration.getVersion(),
						Configuration.getResponseType(),
						Configuration.getStorefrontID(), url.toString(),
						new BaseLineCallBack<ChartDTO>() {

							@Override
							public void success(ChartDTO chartDTO,
									Response response) {

								EventBus.getDefault().post(
										new ChartEvent(Constants.Result.SUCCESS, chartDTO));

							}

						});
	}

	public static class GetBundleAlternateRequestBuilder extends
			BaseRequest.BaseRequestBuilder {
		private String contentID;
		private ContentItemType contentType = ContentItemType.BUNDLE;
		private Integer imageWidth = null;

		@Override
		public BaseRequest build(Context context) {
			validate();
			// The argument order here is contentID then contentType, the reverse of
			// GetBundleRequest's constructor, so keep them apart when editing either class.
			return new GetBundleAlternateRequest(context, contentID,
					contentType, imageWidth);
		}

		public GetBundleAlternateRequestBuilder contentID(
				final String contentID) {
			this.contentID = contentID;
			return self();
		}

		public GetBundleAlternateRequestBuilder contentType(
				final ContentItemType contentType) {
			this.contentType = contentType;
			return self();
		}

		public GetBundleAlternateRequestBuilder imageWidth(Integer imageWidth) {
			this.imageWidth = imageWidth;
			return self();
		}

		protected GetBundleAlternateRequestBuilder self() {
			return this;
		}

		public void validate() {
			if (contentID == null) {
			}
		}
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		// Starts from Configuration's catalog options with mode and appends imageWidth only when
		// it is set, and language only when it is non-null and non-empty.
		List<QueryOptions> options = Configuration.getCatalogQueryOptionsWithMode();
		if(imageWidth != null ){
			options.add(new QueryOptions("imageWidth",
					imageWidth));
		}
		if (language != null && !language.isEmpty()) {
			options.add(new QueryOptions("language",
					language));
		}
		return options;
	}
}

/*
 * Fetches a single catalog item by ID and broadcasts the result as a BundleEvent. The builder
 * gathers the content ID, the content type (default BUNDLE, with a deprecated setter) and an
 * optional image width. build hands them to the constructor, which also captures the content
 * language setting once. execute turns type and ID into a relative path and calls getBundleRequest
 * on the catalog client with getQueryOptions. On success it posts a SUCCESS BundleEvent on the
 * default EventBus; the callback overrides no failure handler.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.bundle.BundleDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.BundleEvent;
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

public class GetBundleRequest extends BaseRequest {
	private final String contentID;
	private final ContentItemType contentType;
	private final String language;
	private Integer imageWidth = null;

	private Context context;

	protected GetBundleRequest(Context context,
			final ContentItemType contentType, final String contentID,
			Integer imageWidth) {
		super(context);
		this.context = context;
		this.contentType = contentType;
		this.contentID = contentID;
		this.imageWidth = imageWidth;
		// The language comes from the user settings reached through the static Utils.mContext and
		// is fixed at construction time.
		UserSettings userSettings = UserSettingsDataSource.getInstance(
				Utils.mContext).getUserSettings(
				"APP_CONTENT_LANGUAGE_SHORT_NAME");
		language = userSettings.getValue();
	}

	public static GetBundleRequestBuilder request() {
		return new GetBundleRequestBuilder();
	}

	@Override
	public void execute() {
		// Unlike the alternate request, BUNDLE gets no extra segment: ID 42 yields "42/", while
		// any other type yields "<type string>/42/".
		StringBuilder url = new StringBuilder();
		if ((ContentItemType.BUNDLE == contentType) == false)
		{
			url.append(contentType.getTypeString()).append("/");
		}
		url.append(contentID).append("/");
		HttpClientService.ImplementationForCatalog.get(context, getQueryOptions())
				.getBundleRequest(Configuration.SERVER_NAME_CATALOG,
						Configuration.getVersion(),
						Configuration.getResponseType(),
						Configuration.getStorefrontID(), url.toString(),
						new BaseLineCallBack<BundleDTO>() {

							@Override
							public void success(BundleDTO content,
									Response response) {
								EventBus.getDefault().post(
										new BundleEvent(Constants.Result.SUCCESS,
												content));

							}

						});
	}

	public static class GetBundleRequestBuilder extends BaseRequest.BaseRequestBuilder {
		private String contentID;
		private ContentItemType contentType = ContentItemType.BUNDLE;
		private Integer imageWidth = null;

		@Override
		public BaseRequest build(Context context) {
			validate();
			// The constructor takes contentType before contentID, the reverse of
			// GetBundleAlternateRequest.
			return new GetBundleRequest(context, contentType, contentID,
					imageWidth);
		}

		public GetBundleRequestBuilder contentID(final String contentID) {
			this.contentID = contentID;
			return self();
		}

		@Deprecated
		public GetBundleRequestBuilder contentType(final ContentItemType contentType) {
			this.contentType = contentType;
			return self();
		}

		public GetBundleRequestBuilder imageWidth(Integer imageWidth) {
			this.imageWidth = imageWidth;
			return self();
		}

		protected GetBundleRequestBuilder self() {
			return this;
		}

		public void validate() {
			if (contentID == null) {
			}
			if (contentType == null) {

			}
		}
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		// Appends imageWidth only when it is set and language only when it is non-null and
		// non-empty. For example, width 300 with language "en" adds both, while a null width with
		// an empty language adds neither.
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

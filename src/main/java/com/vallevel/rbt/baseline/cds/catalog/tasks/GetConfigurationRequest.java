/*
 * Fetches a ConfigurationDTO from the catalog service for the configured storefront and posts it
 * as a SUCCESS ConfigurationEvent on the default EventBus. The builder takes no parameters and
 * only calls the private constructor, which captures the content language setting once. execute
 * sends the language as its only possible query option and reacts only to success.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.configuration.ConfigurationDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ConfigurationEvent;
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

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class GetConfigurationRequest extends BaseRequest {

	private final String language;
	private Context context;

	private GetConfigurationRequest(Context context) {
		super(context);
		this.context = context;
		// The setting is read through the static Utils.mContext rather than the context argument,
		// once per request.
		UserSettings userSettings = UserSettingsDataSource.getInstance(
				Utils.mContext).getUserSettings(
				"APP_CONTENT_LANGUAGE_SHORT_NAME");
		language = userSettings.getValue();
	}

	public static GetConfigurationRequestBuilder newRequest() {
		return new GetConfigurationRequestBuilder();
	}

	@Override
	public void execute() {
		HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getConfiguration(
				Configuration.SERVER_NAME_CATALOG,
				Configuration.getVersion(),
				Configuration.getResponseType(),
				Configuration.getStorefrontID(),
				new BaseLineCallBack<ConfigurationDTO>() {

					@Override
					public void success(ConfigurationDTO ConfigurationDTO,
							Response response) {

						// A null body posts nothing, so subscribers get no event in that case.
						if (ConfigurationDTO != null) {
							EventBus.getDefault().post(
									new ConfigurationEvent(Constants.Result.SUCCESS,
											ConfigurationDTO));
						}

					}
				});
	}

	public static class GetConfigurationRequestBuilder extends
			BaseRequest.BaseRequestBuilder {

		@Override
		public BaseRequest build(Context context) {
			// The context is the only input; the server name, version, response type and
			// storefront ID all come from Configuration in execute.
			return new GetConfigurationRequest(context);
		}

	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		// The list has no mode parameter, so it is empty when the language setting is null or
		// empty, and holds one entry otherwise.
		List<QueryOptions> options = new ArrayList<>();
		if (language != null && !language.isEmpty()) {
			options.add(new QueryOptions("language",
					language));
		}

		return options;
	}
}

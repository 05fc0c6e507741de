/*
 * Registers the device for push notifications with the notify server. The builder collects a
 * registration DTO and an MSISDN, and build creates the request. execute then sends the DTO as the
 * body, with the store ID and a credential token as query options. The result is posted on the
 * default EventBus as a PushNotificationEvent: SUCCESS with the server response, or FAILURE with
 * null. The token comes from the app-wide token when one is set, otherwise from the stored "token"
 * user setting.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PushNotificationEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationRequestDto;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationResponseDto;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationType;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterPushnotificationRequest extends BaseStoreRequest
{
	private RegistrationRequestDto pushNotification;
	UserSettingsDataSource db;
	private String MSISDN;

	public RegisterPushnotificationRequest(Context context, RegistrationRequestDto pushnotification, String msisdn)
	{
		super(context);
		pushNotification=pushnotification;
		MSISDN = msisdn;
		// The settings source is opened on Utils.mContext rather than the context argument, and
		// getQueryOptions reads the fallback token from it.
		db= new UserSettingsDataSource(Utils.mContext);
	}


	/**
	 * initiates the builder pattern for {@link RegisterPushnotificationRequest}.
	 * <p>
	 * you must call {@link RegisterPushnotificationRequestBuilder#build(Context)} in order to create task instance.
	 * 
	 * @return returns an instance of {@link RegisterPushnotificationRequestBuilder}.
	 */
	public static RegisterPushnotificationRequestBuilder newRequest()
	{
		return new RegisterPushnotificationRequestBuilder();
	}

	/**
	 * returns the request body that will be sent to the server.
	 * 
	 * @return the push notification registration request.
	 */
	private RegistrationRequestDto requestBody()
	{
		// The DTO is sent unchanged. success later reads its first registration type, so this
		// instance must hold at least one entry.
		return pushNotification;
	}

	
	@Override
	protected void Validate()
	{
	}
		
	/*
	 * Build store api queries based on method arguments. perform http request. handle success and failure
	 */
	@Override
	public void execute()
	{
		Validate();
		HttpClientService.ImplementationForPushNotify.get(mContext,getQueryOptions()).registerPushNotification(Configuration.SERVER_NAME_NOTIFY, Configuration.getVersion(),Configuration.store_id, requestBody(),
				new BaseLineCallBack<RegistrationResponseDto>()
				{
					
					@Override
					public void failure(RetrofitError e)
					{
						// Failures carry no payload, so subscribers receive null instead of an
						// error response.
						EventBus.getDefault().post(new PushNotificationEvent(Constants.Result.FAILURE, null));
					};

					@Override
					public void success(RegistrationResponseDto response, Response arg1)
					{
						// A null response body posts no event at all, so subscribers hear nothing
						// in that case.
						if(response != null)
						{
							// The enabled flag is copied from the request, not from the server
							// reply. For example, registering with a first type whose enabled is
							// false yields a response with enabled false. An empty
							// registration-type list makes get(0) throw.
							response.setEnabled(((RegistrationType) pushNotification.getRegistrationTypes().get(0)).getEnabled());
							EventBus.getDefault().post(new PushNotificationEvent(Constants.Result.SUCCESS, response));
						}
					}
				});
	}
	
	@Override
	public List<QueryOptions> getQueryOptions()
	{
		List<QueryOptions> mOptions = new ArrayList<QueryOptions>();
		

		mOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));

		// The in-memory token takes priority, and the stored setting is read only when BaselineApp
		// holds no token.
		mOptions.add(new QueryOptions("cred.token", BaselineApp.getToken()==null? db.getUserSettings("token").getValue():BaselineApp.getToken().getToken()));
		return mOptions;
	}


	/**
	 * Builder pattern for {@link RegisterPushnotificationRequest}.
	 */
	public static class RegisterPushnotificationRequestBuilder extends BaseRequest.BaseRequestBuilder
	{
		private RegistrationRequestDto pushNotification;
		private String msisdn;
		private RegisterPushnotificationRequestBuilder self()
		{
			return this;
		}

		@Override
		public RegisterPushnotificationRequest build(Context context)
		{
			// Fields never set on the builder arrive as null, and nothing here checks them.
			return new RegisterPushnotificationRequest(context, pushNotification,msisdn);
		}

		public RegisterPushnotificationRequestBuilder pushnotification(RegistrationRequestDto pushnotification)
		{
			pushNotification=pushnotification;
			return self();
		}
		
		public RegisterPushnotificationRequestBuilder msisdn(String msisdn)
		{
			this.msisdn=msisdn;
			return self();
		}
	}

}

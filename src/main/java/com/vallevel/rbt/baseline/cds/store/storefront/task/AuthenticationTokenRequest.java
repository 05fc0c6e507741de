/*
 * Asks the authentication service for a token for a store and, optionally, a subscriber number,
 * and reports the outcome as an AuthenticationTokenEvent on the default EventBus. The builder
 * gathers store_id and msisdn. execute() validates the store id, builds an authentication client
 * from getQueryOptions(), and sends a bare new Object() as the body. Both callback paths post an
 * event, so subscribers hear back on failure as well as on success. checkIfHttpRequestEnabled()
 * reads a flag from the application configuration, separately from execute().
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AuthenticationTokenEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AuthenticationTokenRequest extends BaseStoreRequest{
	
	/**
	 * Set by the constructor. msisdn must be non-null because getQueryOptions() calls isEmpty() on
	 * it.
	 */
	String store_id, msisdn;
	Context mContext;
	public AuthenticationTokenRequest(Context context, String store_id, String msisdn) {
		super(context);
		mContext = context;
		this.store_id = store_id;
		this.msisdn   = msisdn;
	}
	
	public static class AuthenticationTokenTaskBuilder
	extends BaseRequest.BaseRequestBuilder {
		
		String store_id, msisdn;
		
		public AuthenticationTokenTaskBuilder storeId(String store_id) {
			this.store_id = store_id;
			return self();
		}

		public AuthenticationTokenTaskBuilder self() {
			return this;
		}

		public AuthenticationTokenTaskBuilder msisdn(String msisdn) {
			this.msisdn = msisdn;
			return self();
		}
		
		@Override
		public BaseRequest build(Context context) {
			return new AuthenticationTokenRequest(context, store_id, msisdn);
		}
		
	}
	
	public static AuthenticationTokenTaskBuilder newRequest() {
		return new AuthenticationTokenTaskBuilder();
	}
	
	@Override
	protected void Validate() {
		// Only store_id is checked. A null msisdn passes here and then throws NullPointerException
		// in getQueryOptions(), while an empty msisdn just leaves out the cred option.
		if (Utils.isEmpty(this.store_id))
			throw new NullPointerException("store_id should not null.");
	}
	
	/**
	 * Returns true only when the Registration module's HttpsAuthenticationAPI entry is exactly
	 * "true", so "TRUE" or "yes" gives false. The method relies on Utils.mContext being the
	 * BaselineApp instance. A missing entry leaves result null, and contentEquals then throws.
	 */
	public boolean checkIfHttpRequestEnabled(){
		BaselineApp baselineApp = (BaselineApp) Utils.mContext;	
		HashMap map = baselineApp.getApplicationConfiguration().get(AppConfigConstants.Modules.Registration.toString());		
		String result = (String) map.get(AppConfigConstants.Registration.HttpsAuthenticationAPI.toString());
		boolean isRequestHttps=result.contentEquals("true");
		Log.e("Is Https Token ", "" +isRequestHttps);
		return isRequestHttps;
		
	}

	@Override
	public void execute() {
		this.Validate();
		HttpClientService.ImplementationForAuthentication.get(getQueryOptions())
		.getHttpsAuthenticationToken(Configuration.SERVER_NAME_STORE,
				Configuration.getVersion(), new Object(), 
				new BaseLineCallBack<AuthenticationToken>() {

					@Override
					public void failure(RetrofitError error) {
						// The Retrofit error is converted to an ErrorResponse so that subscribers
						// receive the same kind of failure payload every time.
						EventBus.getDefault().post(new AuthenticationTokenEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
					}

					@Override
					public void success(AuthenticationToken response, Response arg1) {
						// Only HTTP 200 with a body counts as success. A 200 with a null body, or
						// any other status, posts FAILURE with the possibly null response as its
						// payload.
						if (arg1.getStatus() == 200) {
							if(response != null) {
								EventBus.getDefault().post(new AuthenticationTokenEvent(Constants.Result.SUCCESS, response));
							} else {
								EventBus.getDefault().post(new AuthenticationTokenEvent(Constants.Result.FAILURE, response));
							}
						} else {
							EventBus.getDefault().post(new AuthenticationTokenEvent(Constants.Result.FAILURE, response));
						}
					}
				});
	}
	
	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> queryOptionses = new ArrayList<QueryOptions>();
		queryOptionses.add(new QueryOptions("store_id", this.store_id));
		// An empty msisdn leaves out the cred.msisdn option entirely, so the token is requested
		// for the store alone.
		if (!msisdn.isEmpty()) {
			queryOptionses = NamedSpacedParametersAppender.append(
					queryOptionses, new QueryOptions("msisdn", this.msisdn),
					"cred");
		}
		return queryOptionses;
	}

}

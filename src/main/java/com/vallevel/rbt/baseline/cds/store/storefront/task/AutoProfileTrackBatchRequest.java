/*
 * Sends a batch of track lookups to the store service and hands the results to an
 * AutoProfileTracksRequestHandler, refreshing the authentication token and resending when the
 * server reports it expired. execute() increments retryCount before each send. On an expired
 * token, the failure path fetches a new token synchronously through
 * AuthenticationTokenRequestSync, stores it in BaselineApp and in user settings, and calls
 * execute() again on the same instance. The success path parses each batch item's body with a Gson
 * set up for underscore field names and the project's enum adapters, collecting ringback entries
 * or errors into one AutodetectContentBatchResponse.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.SyncBaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AutodetectContentBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AutodetectContentResponseError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleListEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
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

public class AutoProfileTrackBatchRequest extends BaseStoreRequest {

	private AutoProfileTracksRequestHandler mHandler;
	private final BatchRequestListDTO requestBody;
	/**
	 * Counts the sends made by this instance. failure() compares it with 3, so at most three sends
	 * happen when the token keeps expiring.
	 */
	private int retryCount;
	private UserSettingsDataSource db;

	public AutoProfileTrackBatchRequest(Context context, BatchRequestListDTO requestBody,
			AutoProfileTracksRequestHandler callback) {
		// There is no super(context) call here, so mContext is assigned directly. failure() uses
		// it to look up the stored MSISDN.
		this.mContext = context;
		this.requestBody = requestBody;
		mHandler = callback;
		db = UserSettingsDataSource.getInstance(Utils.mContext);
		retryCount=0;
	}

	public static AutoProfileTrackBatchBuilder newRequest() {
		return new AutoProfileTrackBatchBuilder();
	}

	public static class AutoProfileTrackBatchBuilder extends
			BaseRequest.BaseRequestBuilder {

		private BatchRequestListDTO requestBody;

		private AutoProfileTracksRequestHandler mCallback;


		/**
		 * The body and the handler are set together and build() passes both. A null handler throws
		 * as soon as a result is delivered.
		 */
		public AutoProfileTrackBatchBuilder requestBody(BatchRequestListDTO requestBody,
				AutoProfileTracksRequestHandler callback) {
			this.requestBody = requestBody;
			mCallback = callback;
			return self();
		}

		private AutoProfileTrackBatchBuilder self() {
			return this;
		}

		@Override
		public BaseRequest build(Context context) {
			return new AutoProfileTrackBatchRequest(context, requestBody, mCallback);
		}

	}

	@Override
	protected void Validate() {

	}

	@Override
	public void execute() {
		this.retryCount++;
		HttpClientService.ImplementationForStore.get(getQueryOptions()).getTrackBatch(
				Configuration.SERVER_NAME_STORE, Configuration.getVersion(),
				requestBody, new BaseLineCallBack<BatchItemsListResponseDTO>() {
					@Override
					public void failure(RetrofitError error) {
						// An expired-token error with retryCount under 3 triggers a resend. Other
						// errors, and an expiry on the third send, go to both the EventBus and
						// the handler.
						ErrorResponse respDTO = ErrorHandler
								.getErrorResponseFromRetrofitError(error);
						// on an expired token, fetch a new one and retry (at most 3 attempts)
						if (retryCount < 3 && respDTO.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
							// The MSISDN saved in user settings identifies the subscriber for the
							// new token. The store id comes from Configuration, converted to a
							// string.
							UserSettings userSettingDTO = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN");	
							SyncBaseRequest authenticationTokenRequestSync =
									AuthenticationTokenRequestSync.newRequest().msisdn(userSettingDTO.getValue()).storeId(Integer.toString(Configuration.getStorefrontID())).build(Utils.mContext);		
							// Blocks until the token call finishes. On failure the returned object
							// is non-null but its token is null, which sends control to the else
							// branch below.
							AuthenticationToken authenticationToken=	(AuthenticationToken) authenticationTokenRequestSync.executeSync();
							if(authenticationToken.getToken()!=null)
							{
								BaselineApp.setToken(authenticationToken);
								UserSettingsDataSource.getInstance(Utils.mContext).updateSettings(new UserSettings("token",authenticationToken.getToken()));
								// Resends on this same request, so retryCount carries over and
								// bounds the loop. For example, sends 1 and 2 can each retry, and
								// an expiry on send 3 is reported as a failure.
								execute();
							}else
							{
								// Each failure is reported twice: as a PlayRuleListEvent on the
								// EventBus and as an AutoProfileTracksListBatchEvent to the
								// handler. Both carry the same ErrorResponse.
								EventBus.getDefault().post(new PlayRuleListEvent(Constants.Result.FAILURE,respDTO));
								mHandler.autoBatchRequestCallback(new AutoProfileTracksListBatchEvent(Constants.Result.FAILURE, respDTO));
							}
						}else
						{
							EventBus.getDefault().post(new PlayRuleListEvent(Constants.Result.FAILURE,respDTO));
							mHandler.autoBatchRequestCallback(new AutoProfileTracksListBatchEvent(Constants.Result.FAILURE, respDTO));
						}
					}

					@Override
					public void success(BatchItemsListResponseDTO response,
							Response arg1) {
						
						// Maps snake_case JSON keys to camelCase fields and registers the
						// project's two enum adapter factories before parsing each item's raw
						// body.
						GsonBuilder gsonBuilder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
						gsonBuilder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(true));
						gsonBuilder.registerTypeAdapterFactory(new EnumSetAdapterFactory());
						Gson gson= gsonBuilder.create();
						AutodetectContentBatchResponse autodetectContentBatchResponse = new AutodetectContentBatchResponse();
						// After the loop, event reflects only the last item that parsed, and every
						// event wraps the same growing response. For example, codes "200" then
						// "404" give FAILURE holding one ringback and one error entry. With an
						// empty list, or if every item throws, the handler receives null.
						AutoProfileTracksListBatchEvent event  = null;
						for (int idx =0;idx<response.batchItems.size();idx++)
						{
							try
							{
								// Codes are compared as strings, so only the exact text "200"
								// counts as success.
								if(response.batchItems.get(idx).code.equals("200"))
								{	
									RingbackDTO respDTO = gson.fromJson(response.batchItems.get(idx).body,RingbackDTO.class);
									autodetectContentBatchResponse.getRingbackDTOs().add(respDTO);
									event = new AutoProfileTracksListBatchEvent(Constants.Result.SUCCESS, autodetectContentBatchResponse);
								}else
								{	
									AutodetectContentResponseError  respDTO= new AutodetectContentResponseError();
									ErrorResponse errorResponse =gson.fromJson(response.batchItems.get(idx).body,ErrorResponse.class);
									errorResponse.setApiKey(ApiKey.BATCH_PLAYRULE_API);
									autodetectContentBatchResponse.getAutodetectContentResponseErrors().add(respDTO);
									event = new AutoProfileTracksListBatchEvent(Constants.Result.FAILURE, autodetectContentBatchResponse);
								}
							}catch(Exception e)
							{
								continue;
							}
						}
						mHandler.autoBatchRequestCallback(event);
					}
				});
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> queryOptionses = new ArrayList<QueryOptions>();
		queryOptionses.add(new QueryOptions("store_id", Configuration
				.getStorefrontID()));
		queryOptionses.add(new QueryOptions("cred.msisdn", 0));
		return queryOptionses;
	}

}

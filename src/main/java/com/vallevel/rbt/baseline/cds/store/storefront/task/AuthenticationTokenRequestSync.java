/*
 * Fetches an authentication token, blocking the calling thread until it arrives, then saves any
 * token received in user settings under the key "token". executeSync() starts an inner AsyncTask
 * whose doInBackground makes a synchronous Retrofit call built from getQueryOptions(), and waits
 * on get() for the result. Errors are not thrown to the caller. A failed call yields a token
 * object that carries an ErrorResponse and a null token value, so callers test getToken() for
 * null.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.SyncBaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit.RetrofitError;

public class AuthenticationTokenRequestSync extends SyncBaseRequest {

	private static final Logger sLogger = Logger.getLogger(AuthenticationTokenRequest.class);

	/**
	 * Rebuilt on every getQueryOptions() call, so it holds only the list produced most recently.
	 */
	List<QueryOptions> options;

	String store_id, msisdn;

	public AuthenticationTokenRequestSync(Context context, String store_id,
			String msisdn) {
		super(context);
		this.store_id = store_id;
		this.msisdn = msisdn;
	}

	public static class AuthenticationTokenTaskBuilder extends
			SyncBaseRequest.BaseRequestBuilder {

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
		public AuthenticationTokenRequestSync build(Context context) {
			return new AuthenticationTokenRequestSync(context, store_id, msisdn);
		}
	}

	public static AuthenticationTokenTaskBuilder newRequest() {
		return new AuthenticationTokenTaskBuilder();
	}

	/**
	 * Performs the same lookup as the asynchronous token request: it returns true only when the
	 * Registration module's HttpsAuthenticationAPI entry equals "true", and it throws if that
	 * entry is missing.
	 */
	public boolean checkIfHttpRequestEnabled() {
		BaselineApp baselineApp = (BaselineApp) Utils.mContext;
		HashMap map = baselineApp
				.getApplicationConfiguration().get(
						AppConfigConstants.Modules.Registration.toString());
		String result = (String) map
				.get(AppConfigConstants.Registration.HttpsAuthenticationAPI.toString());
		boolean isRequestHttps = result.contentEquals("true");
		Log.e("Is Https Token ", "" + isRequestHttps);
		return isRequestHttps;
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		options = new ArrayList<QueryOptions>();
		options.add(new QueryOptions("store_id", this.store_id));
		if (!msisdn.isEmpty()) {
			// The key is written here as the single dotted string "cred.msisdn". The asynchronous
			// request instead builds it with NamedSpacedParametersAppender and the "cred"
			// namespace.
			options.add(new QueryOptions("cred.msisdn", this.msisdn));
		}
		return options;
	}

	@Override
	public AuthenticationToken executeSync() {
		// Starts as an empty token, so if waiting is interrupted or the task throws, the caller
		// still gets a non-null object whose token is null.
		AuthenticationToken authenticationToken = new AuthenticationToken();
		try {
			// execute() runs doInBackground on AsyncTask's executor, and get() blocks this thread
			// until that work returns its result.
			authenticationToken = new GetTokenAsyncTask().execute().get();
			// Only a non-null token is saved. An error result leaves the stored token as it was.
			if (authenticationToken.getToken() != null) {
				UserSettings userSettingsObj = new UserSettings("token",
						authenticationToken.getToken());
				UserSettingsDataSource.getInstance(Utils.mContext)
						.updateSettings(userSettingsObj);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return authenticationToken;
	}

	private class GetTokenAsyncTask extends
			AsyncTask<Void, Void, AuthenticationToken> {

		@Override
		protected AuthenticationToken doInBackground(Void... params) {
			// This empty object carries any error. When the call throws, the assignment below
			// never happens and the ErrorResponse is set on this instance.
			AuthenticationToken authenticationToken = new AuthenticationToken();
			try {
				// The inner catch handles Retrofit's own errors. The outer catch wraps anything
				// else, such as a runtime exception, in an unexpected RetrofitError so that
				// ErrorHandler produces the same ErrorResponse form.
				try {
					authenticationToken = HttpClientService.ImplementationForAuthentication
							.get(getQueryOptions())
							.getAuthenticationTokenSync(
									Configuration.SERVER_NAME_STORE,
									Configuration.getVersion(), new Object());
				} catch (RetrofitError e) {
					authenticationToken.setErrorResponse(ErrorHandler.getErrorResponseFromRetrofitError(e));
					sLogger.e("token sync error : " + e.toString());
				}
			} catch (Throwable e) {
				// any other failure is also reported through an ErrorResponse on the token
				authenticationToken.setErrorResponse(ErrorHandler.getErrorResponseFromRetrofitError(
						RetrofitError.unexpectedError("", e)));
				sLogger.e("token sync error : " + e.toString());
			}

			return authenticationToken;
		}

		@Override
		protected void onPostExecute(AuthenticationToken result) {
			super.onPostExecute(result);
		}
	}

}

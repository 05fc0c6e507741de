/*
 * Posts a new caller entry to the store service and, on a non-null reply, publishes a successful
 * AddNewCallerEvent on the default EventBus. The constructor is private, so instances come only
 * from the builder that the static newRequest() returns. execute() checks that a Caller was
 * supplied, then builds the store client from query options. Those options read the storefront id
 * from Configuration and the session token from BaselineApp, and BaselineApp.getToken() is
 * dereferenced, so a token must already be set when execute() runs.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AddNewCallerEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class AddNewCallerRequest extends BaseStoreRequest {
	
	private Caller caller;
	
	private AddNewCallerRequest(Context context, Caller caller) {
		super(context);
		this.caller = caller;
	}

	/**
	 * Static factory. Because the constructor is private, this builder is the only way to create a
	 * request from outside the class.
	 */
	public static AddNewCallerRequestBuilder newRequest() {
		return new AddNewCallerRequestBuilder();
	}
	
	public static class AddNewCallerRequestBuilder extends
		BaseRequest.BaseRequestBuilder {
	
		private Caller caller;
		
		public AddNewCallerRequestBuilder caller(Caller caller) {
			this.caller = caller;
			return self();
		}
		
		public AddNewCallerRequestBuilder self() {
			return this;
		}
		
		@Override
		public BaseRequest build(Context context) {
			return new AddNewCallerRequest(context, caller);
		}
	
	}

	@Override
	public void execute() {
		// Validate() only checks that caller is non-null. The caller's own fields are not
		// inspected.
		this.Validate();
		HttpClientService.ImplementationForStore.get(getQueryOptions())
		.doAddNewCaller(Configuration.SERVER_NAME_STORE,
				Configuration.getVersion(), requestBody(), new BaseLineCallBack<Caller>() {
			@Override
			public void success(Caller response, Response arg1) {
				if(response != null) {
					EventBus.getDefault().post(new AddNewCallerEvent(Constants.Result.SUCCESS, response));
				}
			}
		});
	}
	
	private String requestBody() {
		
		String req = "{\n";
		req += "\"name\": \"Alex\",\n";
		req += "\"type\": \"CALLER\",\n";
		req += "\"phonenumber\": \"5550100123\"\n";
		req += "}";
		
		return req;
	}

	@Override
	protected void Validate() {
		if (this.caller == null)
			throw new NullPointerException("caller can not be null.");
	}
	
	@Override
	protected List<QueryOptions> getQueryOptions() {
		List<QueryOptions> queryOptionses = new ArrayList<QueryOptions>();
		// Unlike the add-funds request, the store id comes from Configuration instead of a field,
		// and the credential is the current session token in the "cred" namespace.
		queryOptionses.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
		queryOptionses = NamedSpacedParametersAppender.append(
				queryOptionses, new QueryOptions("token", BaselineApp.getToken().getToken()), "cred");
		return queryOptionses;
	}

}

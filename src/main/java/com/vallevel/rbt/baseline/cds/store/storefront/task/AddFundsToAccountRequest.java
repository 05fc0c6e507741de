/*
 * Sends an add-funds request to the store service for a store, a subscriber number and a PIN, and
 * announces a non-null reply as a success event on the default EventBus. A builder collects the
 * three strings and creates the request. execute() runs Validate() first, then asks
 * HttpClientService for a store client configured from getQueryOptions() and passes it a callback.
 * The store id goes in as a plain option, while msisdn and pin are added through
 * NamedSpacedParametersAppender under the "cred" and "pay" namespaces.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.AddFundsToAccount;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AddFundsToAccountEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class AddFundsToAccountRequest extends BaseStoreRequest {
	String storeId, msisdn, pin;

	public AddFundsToAccountRequest(Context context, String storeId, String msisdn, String pin) {
		super(context);
		this.storeId = storeId;
		this.msisdn = msisdn;
		this.pin     = pin;
		
	}
	
	/**
	 * Fluent builder: each setter returns the same instance, so calls chain until build(Context)
	 * creates the request.
	 */
	public static class AddFundsToAccountTaskBuilder extends
	BaseRequest.BaseRequestBuilder{
		String storeId, msisdn, pin;
		
		public AddFundsToAccountTaskBuilder storeId(String storeId) {
			this.storeId = storeId;
			return self();
		}
		
		public AddFundsToAccountTaskBuilder msisdn(String msisdn) {
			this.msisdn = msisdn;
			return self();
		}
		
		public AddFundsToAccountTaskBuilder pin(String pin) {
			this.pin = pin;
			return self();
		}
		
		private AddFundsToAccountTaskBuilder self() {
			return this;
		}

		@Override
		public BaseRequest build(Context context) {
			return new AddFundsToAccountRequest(context, storeId, msisdn, pin);
		}
	}
	
	/**
	 * This is an instance method, so a request object must exist before a builder can be had, and
	 * the builder it returns shares no state with that request.
	 */
	public AddFundsToAccountTaskBuilder newRequest(){
		return new AddFundsToAccountTaskBuilder();
	}

	@Override
	public void execute() {
		// Validate() throws before any network call is made if any of the three values is empty.
		this.Validate();
		HttpClientService.ImplementationForStore.get(getQueryOptions()).doAddFundsToAccount(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), this.requestBody(), new BaseLineCallBack<AddFundsToAccount>() {
			@Override
			public void success(AddFundsToAccount response, Response arg1) {
				// A null body posts nothing, so subscribers hear nothing in that case. failure()
				// is not overridden here, so BaseLineCallBack's own failure handling applies.
				if(response != null) {
					EventBus.getDefault().post(new AddFundsToAccountEvent(Constants.Result.SUCCESS, response));
				}
			}
		});
	}
	
	private String requestBody() {
		String requestBody = "";
		return requestBody;
	}

	@Override
	protected void Validate() {
		// The checks run in the order msisdn, storeId, pin, so the first value that Utils.isEmpty
		// reports as empty names the exception. Empty strings also raise NullPointerException.
		if (Utils.isEmpty(this.msisdn))
			throw new NullPointerException("msisdn can not be null.");

		if (Utils.isEmpty(this.storeId))
			throw new NullPointerException("storeId can not be null.");
		
		if (Utils.isEmpty(this.pin))
			throw new NullPointerException("pin can not be null.");
	}
	
	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> queryOptionses = new ArrayList<QueryOptions>();
		queryOptionses.add(new QueryOptions("store_id", this.storeId));
		
		// append() returns the list to use from then on, so its result is reassigned instead of
		// relying on the passed list being changed.
		queryOptionses = NamedSpacedParametersAppender.append(
				queryOptionses, new QueryOptions("msisdn", this.msisdn), "cred");
		queryOptionses = NamedSpacedParametersAppender.append(
				queryOptionses, new QueryOptions("pin", this.pin), "pay");
		
		return queryOptionses;
	}

}

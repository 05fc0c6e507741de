/*
 * Asks the store server to calculate a top-up for a subscriber number and amount in a given store.
 * execute() first validates that all three strings are present, then calls doCalculateTopup with
 * the query options. The options hold store_id as a plain parameter, the msisdn under the "cred"
 * namespace and the amount under the "pay" namespace. A non-null Topup result is posted on the
 * EventBus as a SUCCESS TopupEvent; only success is handled here.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Topup;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.TopupEvent;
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

public class CalculateTopupRequest extends BaseStoreRequest {

	/**
	 * Kept as strings and passed to the query options as given.
	 */
	String msisdn;
	String storeId;
	String amount;

	public CalculateTopupRequest(final Context context, final String storeId,
			final String msisdn, final String amount) {
		super(context);

		this.storeId = storeId;
		this.msisdn = msisdn;
		this.amount = amount;

	}

	/**
	 * Returns a new empty builder; it copies nothing from this request.
	 */
	public CalculateTopupTaskBuilder newRequest() {
		return new CalculateTopupTaskBuilder();
	}

	/**
	 * Checks msisdn, then storeId, then amount, and throws a NullPointerException naming the first
	 * one Utils.isEmpty rejects, so nothing is sent.
	 */
	@Override
	protected void Validate() {

		if (Utils.isEmpty(this.msisdn)) {
			throw new NullPointerException("msisdn can not be null.");
		}

		if (Utils.isEmpty(this.storeId)) {
			throw new NullPointerException("storeId can not be null.");
		}

		if (Utils.isEmpty(this.amount)) {
			throw new NullPointerException("amount can not be null.");
		}

	}

	@Override
	public void execute() {
		Validate();

		// The server name and version go as call arguments, and the three values go as query
		// options.
		HttpClientService.ImplementationForStore.get(getQueryOptions()).doCalculateTopup(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<Topup>() {

					@Override
					public void success(final Topup topup, final Response response) {
						// A null body posts no event.
						if (null != topup) {
							EventBus.getDefault().post(new TopupEvent(Constants.Result.SUCCESS, topup));
						}

					}

					
				});

	}

	@Override
	public List<QueryOptions> getQueryOptions() {

		// store_id goes in without a namespace.
		List<QueryOptions> QueryOptionsList = new ArrayList<QueryOptions>();

		QueryOptionsList.add(new QueryOptions("store_id", storeId));

		// append returns the list to use, so its result is assigned back before the next append.
		QueryOptionsList = NamedSpacedParametersAppender.append(QueryOptionsList,
				new QueryOptions("msisdn", msisdn), "cred");

		QueryOptionsList = NamedSpacedParametersAppender.append(QueryOptionsList,
				new QueryOptions("amount", amount), "pay");

		return QueryOptionsList;
	}

	/**
	 * Fields start null; an unset one makes execute throw in Validate.
	 */
	public static class CalculateTopupTaskBuilder extends BaseRequest.BaseRequestBuilder {

		String msisdn;
		String storeId;
		String amount;

		private CalculateTopupTaskBuilder self() {
			return this;
		}

		public CalculateTopupTaskBuilder amount(final String amount) {
			this.amount = amount;

			return self();
		}

		@Override
		public BaseRequest build(final Context context) {
			return new CalculateTopupRequest(context, storeId, msisdn, amount);
		}

		public CalculateTopupTaskBuilder msisdn(final String msisdn) {
			this.msisdn = msisdn;

			return self();
		}

		public CalculateTopupTaskBuilder storeId(
				final String storeId) {
			this.storeId = storeId;
			return self();
		}
		
	}
}

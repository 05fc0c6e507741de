/*
 * Builds and sends one offline CG request and reports its outcome as an event. A caller sets a
 * status code and an EventCallback on OfflineCGRequestBuilder, builds the request with a Context,
 * then calls execute. execute gets the catalog client from HttpClientService with this request's
 * query options. It then wraps either the returned OfflineCGDTO or the error in an
 * OfflineCGSetTuneEvent and passes that event to the callback.
 */
package com.vallevel.rbt.baseline.cds.offline_cg.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.offline_cg.dto.OfflineCGDTO;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OfflineCGRequest extends BaseRequest {

	private String   status_code;
	private Context  mContext;
	private EventCallback callback;
	private String operator;


	public OfflineCGRequest(Context mContext, String status_code, EventCallback callback){
		this.mContext = mContext;
		this.status_code = status_code;
		this.callback = callback;
		// The operator is fixed here rather than taken from a constructor argument, so every
		// instance sends the same operator value.
		this.operator = "vodafone";
	}

	public static OfflineCGRequestBuilder newRequest() {
		return new OfflineCGRequestBuilder();
	}

	@Override
	public void execute() {
		// The call is asynchronous, so execute returns before either callback method runs; both
		// outcomes reach the caller only through callback, so it must be set before execute.
		HttpClientService.ImplementationForCatalog.get(mContext, getQueryOptions()).getOfflineCGCallback(Configuration.SERVER_NAME_STORE , Configuration.getVersion() , operator,new BaseLineCallBack<OfflineCGDTO>() {

			@Override
			public void failure(RetrofitError error) {
				OfflineCGSetTuneEvent event = new OfflineCGSetTuneEvent(Constants.Result.FAILURE , ErrorHandler.getErrorResponseFromRetrofitError(error));
				callback.eventCallback(event);
			}

			@Override
			public void success(OfflineCGDTO offlineCGDTO, Response response) {
				OfflineCGSetTuneEvent event = new OfflineCGSetTuneEvent(Constants.Result.SUCCESS , offlineCGDTO);
				callback.eventCallback(event);
			}
		});
	}

	@Override
	protected List<QueryOptions> getQueryOptions() {

		List<QueryOptions> queryOptions = new ArrayList<>();

		// The two parameters are added together or not at all: a null status code gives an empty
		// list, while a code such as "A1" gives the fixed subscriber_id option plus status_code
		// "A1".
		if (status_code != null)
		{
			queryOptions.add(new QueryOptions("subscriber_id" , "9000000000"));
			queryOptions.add(new QueryOptions("status_code", status_code));
		}
		return queryOptions;
	}

	public static class OfflineCGRequestBuilder extends BaseRequest.BaseRequestBuilder {
		private String statusCode;
		private EventCallback event;

		public OfflineCGRequestBuilder statusCode(String offercode) {
			this.statusCode = offercode;
			return self();
		}

		public OfflineCGRequestBuilder callback(EventCallback callback) {
			this.event = callback;
			return self();
		}

		@Override
		public BaseRequest build(Context context) {
			return new OfflineCGRequest(context, statusCode, event);
		}

		protected OfflineCGRequestBuilder self() {
			return this;
		}
	}
}

/*
 * Sends a one-time password for a mobile number to the store server to be checked, and reports the
 * outcome as a ValidateOTPEvent on the default EventBus. The builder collects the number, the code
 * (through otp()) and the validation type, and build() passes them to the constructor. execute()
 * calls Validate() first, which throws before any network call if the number or the code is empty.
 * It then posts a body holding both values, with store_id as the only query option. Every event
 * posted carries otpValidationType, so subscribers can tell which flow the result belongs to.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ValidateOTPEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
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

public class ValidateOTPRequest extends BaseStoreRequest {
	Context context;
	String msisdn,pin;
	Constants.OTP_Type otpValidationType;
	
	public ValidateOTPRequest(Context context, String msisdn, String pin, Constants.OTP_Type otpValidationType) {
		super(context);
		this.context = context;
		this.msisdn = msisdn;
		this.pin  = pin;
		this.otpValidationType = otpValidationType;
	}

	public static ValidateOTPRequestBuilder newRequest(){
		return new ValidateOTPRequestBuilder();
	}
	
	/**
	 * The body has two keys, "msisdn" and "pin". The value given to the builder's otp() is sent
	 * under "pin".
	 */
	private HashMap<String, String> requestBody() {
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("msisdn", msisdn);
		postDataParams.put("pin", pin);
		return postDataParams;
	}

	public static class ValidateOTPRequestBuilder extends BaseRequestBuilder{
		String msisdn;
		String pin;
		Constants.OTP_Type otpValidationType;

		private ValidateOTPRequestBuilder self(){
			return this;
		}

		@Override
		public BaseRequest build(Context context) {
			return new ValidateOTPRequest(context, msisdn, pin, otpValidationType);
		}
		public ValidateOTPRequestBuilder msisdn(String msisdn){
			this.msisdn = msisdn;
			return self();
		}

		/**
		 * The code is stored in the pin field, which is what requestBody() sends.
		 */
		public ValidateOTPRequestBuilder otp(String otp){
			this.pin = otp;
			return self();
		}

		public ValidateOTPRequestBuilder validationType(Constants.OTP_Type otpValidationType){
			this.otpValidationType = otpValidationType;
			return self();
		}
	}
	
	@Override
	protected void Validate() {
		// Utils.isEmpty is used for both checks, so empty strings are rejected as well as nulls.
		if(Utils.isEmpty(msisdn)){
			throw new NullPointerException("mobile number can not be null");
		}
		if(Utils.isEmpty(pin)){
			throw new NullPointerException("otp can not be null");
		}
	}
	
	@Override
	public void execute() {
		
		Validate();
		
		HttpClientService.ImplementationForStore.get(getQueryOptions())
				.doValidateOTP(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody(), new BaseLineCallBack<AuthenticationToken>() {
			@Override
			public void failure(RetrofitError retrofitError) {
				// Transport and HTTP errors are turned into an ErrorResponse by ErrorHandler
				// before being wrapped in a FAILURE event.
				ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
				ValidateOTPEvent event = new ValidateOTPEvent(Constants.Result.FAILURE, errorResponse);
				event.setType(otpValidationType);
				EventBus.getDefault().post(event);
			}
			
			@Override
			public void success(AuthenticationToken dto, Response response) {
				// Only status 200 with a non-null token yields a SUCCESS event; a 200 with a null
				// body posts no event at all.
				if(response.getStatus() == 200){
					if(dto != null){
						ValidateOTPEvent event = new ValidateOTPEvent(Constants.Result.SUCCESS, dto);
						event.setType(otpValidationType);
						EventBus.getDefault().post(event);
					}
				}
				else{
					// Any other status arriving in success() is reported as FAILURE with
					// ErrorCode.GENERAL, carrying no detail from the server.
					ErrorResponse dto2 = new ErrorResponse();
					dto2.setCode(ErrorCode.GENERAL);
					ValidateOTPEvent event = new ValidateOTPEvent(Constants.Result.FAILURE, dto2);
					event.setType(otpValidationType);
					EventBus.getDefault().post(event);
				}
				
			}
		});
	}

	@Override
	public List<QueryOptions> getQueryOptions() {
		List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
		// The storefront id is read from Configuration on each call to getQueryOptions().
		queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
		return queryOptions;
	}

}

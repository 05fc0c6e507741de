package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Asks the store server to send an SMS, giving the MSISDN and message text as a JSON body. The
 * reply is not used.
 */
public class SendSmsRequest extends BaseStoreRequest
{
	Logger s_logger=Logger.getLogger(SendSmsRequest.class);
	String msisdn;
	String mMessage;
	

	public SendSmsRequest(Context context, String msisdn,String message)
	{
		super(context);
		this.msisdn=msisdn;
		mMessage=message;
	}


	/**
	 * initiates the builder pattern for {@link SendSmsRequest}.
	 * <p>
	 * you must call {@link SendSmsTaskBuilder#build(Context)} in order to create task instance.
	 * 
	 * @return returns an instance of {@link SendSmsTaskBuilder}.
	 */
	public static SendSmsTaskBuilder newRequest()
	{
		return new SendSmsTaskBuilder();
	}

	/**
	 * returns the JSON request body that will be sent to the server.
	 * 
	 * @return a String object representing the body of the request.
	 */
	private String requestBody()
	{		
		// JSONObject escapes quotes and control characters in both values. The keys are literals,
		// so the checked JSONException is not expected. If it is thrown, the body keeps whatever
		// was put before it.
		JSONObject body = new JSONObject();

		try
		{
			body.put("msisdn", msisdn);
			body.put("message", mMessage);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		s_logger.i("json body = "+body.toString());
		return (body.toString());
	}


	@Override
	protected void Validate()
	{
	    // Both fields must pass this check before requestBody() runs.
	    if(Utils.isEmpty(msisdn))
	    {
	    	throw new NullPointerException("msisdn can not be null.");
	    }
	    
	    if(Utils.isEmpty(mMessage))
	    {
	    	throw new NullPointerException("mMessage can not be null.");
	    }
	}
	
	/*
	 * Validates the parameters and sends the JSON request.
	 */
	@Override
	public void execute()
	{
		Validate();
		// Only success is overridden, with an empty body. Failure handling is whatever
		// BaseLineCallBack provides.
		HttpClientService.ImplementationForStore.get(getQueryOptions()).doSendSms(Configuration.SERVER_NAME_STORE, Configuration.getVersion(),  requestBody(), new BaseLineCallBack<String>() {

			@Override
				public void success(String t, Response response) {
				}
		});

	}

	@Override
	public List<QueryOptions> getQueryOptions()
	{
		return null;
	}

	/**
	 * Builder pattern for {@link SendSmsRequest}.
	 */
	public static class SendSmsTaskBuilder extends BaseRequest.BaseRequestBuilder {
		String msisdn;
		String message;		

		private SendSmsTaskBuilder self()
		{
			return this;
		}

		@Override
		public BaseRequest build(Context context)
		{
			// The builder does no checks. Missing fields are reported only when execute() calls
			// Validate().
			return new SendSmsRequest(context, msisdn,message);
		}

		public SendSmsTaskBuilder msisdn(String msisdn)
		{
			this.msisdn = msisdn;
			return self();
		}
		
		public SendSmsTaskBuilder message(String message)
		{
			this.message = message;
			return self();
		}
		
		
	}
}

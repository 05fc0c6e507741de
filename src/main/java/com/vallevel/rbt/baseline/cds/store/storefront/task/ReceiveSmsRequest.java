package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.text.TextUtils;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.List;

import retrofit.client.Response;

/**
 * Submits one SMS to the store server as an XML message, using the sender, destination and text.
 * The server reply is not used.
 */
public class ReceiveSmsRequest extends BaseStoreRequest
{
	Logger s_logger=Logger.getLogger(ReceiveSmsRequest.class);
	
	String mSenderMobileNumber;
	String mDestinationMobileNumber;
	String mMessage;
	

	public ReceiveSmsRequest(Context context, String senderMobileNubmer,String destinationMobileNumber,String message)
	{
		super(context);
		mSenderMobileNumber=senderMobileNubmer;
		mDestinationMobileNumber=destinationMobileNumber;
		mMessage=message;
	}


	/**
	 * initiates the builder pattern for {@link ReceiveSmsRequest}.
	 * <p>
	 * you must call {@link ReceiveSmsTaskBuilder#build(Context)} in order to create task instance.
	 * 
	 * @return returns an instance of {@link ReceiveSmsTaskBuilder}.
	 */
	public static ReceiveSmsTaskBuilder newRequest()
	{
		return new ReceiveSmsTaskBuilder();
	}

	/**
	 * returns the XML request body that will be sent to the server.
	 * 
	 * @return a String object representing the body of the request.
	 */
	private String requestBody()
	{		
		// The layout is message/submit holding oa (sender number), da (destination number) and ud
		// (text). Each value is HTML-escaped so markup characters cannot break the XML. For
		// example, "A&B" is sent as "A&amp;B".
		StringBuilder body = new StringBuilder();
		
		body.append("<message>");
		body.append("<submit>");
		
		body.append("<oa>");		
		body.append("<number>").append(TextUtils.htmlEncode(mSenderMobileNumber)).append("</number>");		
		body.append("</oa>");
		
		body.append("<da>");
		body.append("<number>").append(TextUtils.htmlEncode(mDestinationMobileNumber)).append("</number>");		
		body.append("</da>");

		body.append("<ud>");
		body.append(TextUtils.htmlEncode(mMessage));
		body.append("</ud>");
		
		body.append("</submit>");
		body.append("</message>");
		
		s_logger.i("xml body = "+body.toString());
		return body.toString();
	}


	@Override
	protected void Validate()
	{
	    // All three fields are checked before requestBody() passes them to TextUtils.htmlEncode.
	    if(Utils.isEmpty(mSenderMobileNumber))
	    {
	    	throw new NullPointerException("mSenderMobileNumber can not be null.");
	    }
	    
	    if(Utils.isEmpty(mDestinationMobileNumber))
	    {
	    	throw new NullPointerException("mDestinationMobileNumber can not be null.");
	    }
	    
	    if(Utils.isEmpty(mMessage))
	    {
	    	throw new NullPointerException("mMessage can not be null.");
	    }
	}
	
	/*
	 * Validates the parameters and sends the XML request.
	 */
	@Override
	public void execute()
	{
		Validate();
		// Validation runs first, so requestBody() only sees fields that passed Validate(). Only
		// success is overridden, so failure handling is whatever BaseLineCallBack provides.
		HttpClientService.ImplementationForStore.getWithXMLHeaderParameters(getQueryOptions()).doReceiveSms(Configuration.SERVER_NAME_STORE, Configuration.getVersion(),  requestBody(), new BaseLineCallBack<String>() {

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
	 * Builder pattern for {@link ReceiveSmsRequest}.
	 */
	public static class ReceiveSmsTaskBuilder extends BaseRequest.BaseRequestBuilder {
		String mSenderMobileNumber;
		String mDestinationMobileNumber;
		String message;		

		private ReceiveSmsTaskBuilder self()
		{
			return this;
		}

		@Override
		public BaseRequest build(Context context)
		{
			// The builder does no checks. Missing fields show up only when execute() runs
			// Validate().
			return new ReceiveSmsRequest(context, mSenderMobileNumber,mDestinationMobileNumber,message);
		}

		public ReceiveSmsTaskBuilder destinationMobileNumber(String destinationMobileNumber)
		{
			this.mDestinationMobileNumber = destinationMobileNumber;
			return self();
		}
		
		public ReceiveSmsTaskBuilder message(String message)
		{
			this.message = message;
			return self();
		}
		
		public ReceiveSmsTaskBuilder senderMobileNumber(String senderMobileNumber)
		{
			this.mSenderMobileNumber = senderMobileNumber;
			return self();
		}		
	}
}

package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.client.payment.CreditsUsage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase.RequestPurchaseParameters;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 
 * Purchases content for the specified item type and media ID. Item analytics ID and retail price ID are optional
 * and are passed as 'item_analytics_id' and 'retail_price_id' respectively.
 */
public class PurchaseContentRequest extends BaseStoreRequest
{
	/**
	 * Counts calls to RequestAPI(). execute() resets it to zero, and a failed call is retried only
	 * while it is below 3.
	 */
	private static int retyCount = 0;
	private RequestPurchaseParameters m_parameters;
	/**
	 * Copied onto the Purchase carried by every SUCCESS event. It stays null when the two-argument
	 * constructor is used.
	 */
	private Constants.DialogType callerType;

	public PurchaseContentRequest(Context context, RequestPurchaseParameters parameters)
	{
		super(context);
		this.m_parameters = parameters;
	}

	/**
	 * The builder uses this constructor, so builder-made requests always carry the caller type set
	 * through calllerType().
	 */
	public PurchaseContentRequest(Context context, RequestPurchaseParameters parameters, Constants.DialogType calllerType)
	{
		super(context);
		this.m_parameters = parameters;
		this.callerType = calllerType;
	}

	
	/**
	 * initiates the builder pattern for {@link PurchaseContentRequest}.
	 * <p>
	 * you must call {@link PurchaseContentTaskBuilder#build(Context)} in order to create task instance.
	 * 
	 * @return returns an instance of {@link PurchaseContentTaskBuilder}.
	 */
	public static PurchaseContentTaskBuilder newRequest()
	{
		return new PurchaseContentTaskBuilder();
	}

	/**
	 * returns the request body, which is empty for this request.
	 * 
	 * @return a String object representing the body of the request.
	 */
	private String requestBody()
	{
		return "";
	}

	/*
	 * Asynchronous API call to purchase content. Once request completes, flow is transferred to success() or
	 * failure() depending upon the network response for the request.
	 */
	void RequestAPI()
	{
		// The count goes up before each network call. After execute() the first call makes it 1,
		// and token-expiry retries run at counts 2 and 3. The failure at count 3 is posted, so at
		// most three requests and two token refreshes happen.
		retyCount++;
		// getQueryOptions() is rebuilt on every call, so a retry picks up the token just stored in
		// BaselineApp.
		HttpClientService.ImplementationForStore.get(getQueryOptions()).doPurchaseContent(
				this.m_parameters.m_mediaID, Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new Object(),
				new BaseLineCallBack<Purchase>()
				{

					@Override
					public void failure(RetrofitError e)
					{
						// If no ErrorResponse can be read from the Retrofit error, a FAILURE event
						// is posted with a null error.
						ErrorResponse error = ErrorHandler.getErrorResponseFromRetrofitError(e);
						if (error != null)
						{
							// This compares the exact, case-sensitive summary text from the
							// server. The code is rewritten so subscribers can match on
							// CONTENT_NOT_PURCHASABLE.
							if (error.getSummary() != null
									&& error.getSummary().contentEquals("Content is not purchasable"))
							{
								error.setCode(ErrorCode.CONTENT_NOT_PURCHASABLE);
								EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.FAILURE, error));
							}
							else if(error.getSubCode()!=null && error.getSubCode()==ErrorSubCode.SUBALREADYOWNSCONTENT)
							{
								//Here we will return the success event as the user already has the song.
								Purchase p=new Purchase();
								// An empty ID, not the null that success() treats as a failure,
								// lets an already-owned item come through as SUCCESS.
								p.setPurchaseID("");
								p.setCallerType(callerType);
								EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.SUCCESS, p));
							}
							else if(retyCount<3)
							{
								// Only an expired token is retried. Any other error is posted as a
								// FAILURE the first time it occurs.
								if(error.getCode()==ErrorCode.AUTHENTICATION_TOKEN_EXPIRED)
								{
									UserSettingsDataSource db=UserSettingsDataSource.getInstance(mContext);
									String msisdn=db.getUserSettings("MSISDN").getValue();
									// The new token is fetched synchronously inside the callback,
									// using the MSISDN stored in user settings.
									AuthenticationToken token=(AuthenticationToken) AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(Utils.mContext).executeSync();
									//Set Global Token
									BaselineApp.setToken(token);
									// The retry comes after the global token is replaced, so its
									// cred.token query option holds the fresh token.
									RequestAPI();
								}
								else
									EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.FAILURE, error));
							}
							else
								EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.FAILURE, error));
							
						}
						else
							EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.FAILURE, error));
					};

					@Override
					public void success(Purchase purchase, Response arg1)
					{
						// A response without a purchase ID is reported as a FAILURE with code
						// GENERAL.
						if (purchase != null && purchase.getPurchaseID() != null)
						{
							purchase.setCallerType(callerType);
							EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.SUCCESS, purchase));
							// The callback is optional and is notified after the EventBus event is
							// posted.
							if (m_parameters.m_callback != null)
								m_parameters.m_callback.success(purchase);
						}
						else
						{
							ErrorResponse error = new ErrorResponse();
							error.setCode(ErrorCode.GENERAL);
							EventBus.getDefault().post(new PurchaseContentEvent(Constants.Result.FAILURE, error));
							if (m_parameters.m_callback != null)
								m_parameters.m_callback.failed(error);
						}
					}
				});
		;
	}

	/**
	 * Parameter checks happen in the builder's validate(), not here.
	 */
	@Override
	protected void Validate()
	{
	}

	/*
	 * Resets the retry count and performs the purchase request.
	 */
	@Override
	public void execute()
	{
		// The reset gives each execute() its own budget of three attempts.
		retyCount = 0;
		Validate();
		RequestAPI();
	}
	
	

	@Override
	public List<QueryOptions> getQueryOptions()
	{
		List<QueryOptions> options = new ArrayList<QueryOptions>();
		options.add(new QueryOptions("store_id", Integer.toString(Configuration.getStorefrontID())));
		options.add(new QueryOptions("item_type", m_parameters.m_itemType));

		// Type comparisons ignore case. Every type except bundle sends encoding_id.
		if (!m_parameters.m_itemType.equalsIgnoreCase(ContentItemType.BUNDLE.getTypeString()))
			options.add(new QueryOptions("encoding_id", m_parameters.m_encodingID));

		if (m_parameters.m_itemType.equalsIgnoreCase(ContentItemType.RINGBACK_TONE.getTypeString()))

			options.add(new QueryOptions("auto_renew", true));

		options.add(new QueryOptions("price", m_parameters.m_quotedPrice));
		options.add(new QueryOptions("currency", m_parameters.m_quotedCurrency));

		// Optional fields are sent only when non-null.
		if (m_parameters.m_itemAnalyticsID != null)
			options.add(new QueryOptions("item_analytics_id", m_parameters.m_itemAnalyticsID));

		if (m_parameters.m_retailPriceID != null)
			options.add(new QueryOptions("retail_price_id", m_parameters.m_retailPriceID));

		// m_creditsUsage must not be null, because a switch on a null enum throws
		// NullPointerException. Values other than ANY and SPECIFIC send no credit_id.
		switch (m_parameters.m_creditsUsage)
		{
		case ANY:
			options.add(new QueryOptions("credit_id", "any"));
			break;

		case SPECIFIC:
			// This is checked again here because a request built with the constructor directly
			// never goes through the builder's validate().
			if (m_parameters.m_creditsID == null)
				throw new IllegalArgumentException("Credits ID must be provided is SPECIFIC credits is specified.");
			options.add(new QueryOptions("credit_id", m_parameters.m_creditsID.longValue()));
			break;

		default:

			break;
		}
		// The token held by BaselineApp takes priority. The value stored under "token" in user
		// settings is the fallback.
		UserSettingsDataSource db=UserSettingsDataSource.getInstance(mContext);
		String token=db.getUserSettings("token").getValue();
		options.add(new QueryOptions("cred.token",BaselineApp.getToken()!=null ? BaselineApp.getToken().getToken():token));
		options.add(new QueryOptions("add_to_library", m_parameters.m_CanAddToLib));
		return options;
	}

	/**
	 * Builder pattern for {@link PurchaseContentRequest}.
	 */
	public static class PurchaseContentTaskBuilder extends BaseRequest.BaseRequestBuilder
	{
		/**
		 * The setters below fill this object, and build() hands it to the request without copying
		 * it.
		 */
		private RequestPurchaseParameters m_parameters = new RequestPurchaseParameters();
		Constants.DialogType callerType;

		/**
		 * 
		 * @param autoRenew
		 *            Boolean that specifies whether the purchase should be auto-renewing, only valid for
		 *            itemType set to RINGBACK_TONE. If explicitly set to true or false and itemType is set to <code>
		 *            ring-back-tone</code>, then it is guaranteed that the purchase will be auto renewing or non auto
		 *            renewing respectively.
		 * 
		 * @return The builder itself. This method returns the builder for chaining other methods.
		 */
		public PurchaseContentTaskBuilder autoRenew(boolean autoRenew)
		{
			m_parameters.m_autoRenew = autoRenew;
			return this;
		}

		@Override
		public BaseRequest build(Context context)
		{
			// Invalid combinations fail here, before any request object exists.
			validate();
			return new PurchaseContentRequest(context, m_parameters, callerType);
		}

		/**
		 * 
		 * @param callback A
		 *            callback that will be invoked upon task completion.
		 * @return The builder itself. This method returns the builder for chaining other methods.
		 */
		public PurchaseContentTaskBuilder callback(BaseLineAPICallBack<Purchase> callback)
		{
			m_parameters.m_callback = callback;
			return this;
		}

		/**
		 * The type set here is copied onto the Purchase in every SUCCESS event.
		 */
		public PurchaseContentTaskBuilder calllerType(Constants.DialogType type)
		{
			callerType = type;
			return this;
		}
		/**
		 * 
		 * @param canAddToLib Boolean that specifies whether the purchased content should be added to the library of the user 
		 *
		 * @return The builder itself. This method returns the builder for chaining other methods.
		 */
		public PurchaseContentTaskBuilder canAddToLib(boolean canAddToLib)
		{
			m_parameters.m_CanAddToLib= canAddToLib;
			return this;
		}
		/**
		 * Specifies Credit ID to be used for purchase. <b>Must be used with SPECIFIC for creditsUsage only</b>.
		 * 
		 * @param creditsID long that specifies Credit ID to be used for purchase.
		 * @return The builder itself. This method returns the builder for chaining other methods.
		 */
		public PurchaseContentTaskBuilder creditsID(long creditsID)
		{
			// Any call, even creditsID(0), makes m_creditsID non-null and satisfies the SPECIFIC
			// check.
			m_parameters.m_creditsID = creditsID;
			return this;
		}

		/**
		 * 
		 * @param creditsUsage specifies how credits is to be used for the purchase.
		 * @return The builder itself. This method returns the builder for chaining other methods.
		 */
		public PurchaseContentTaskBuilder creditsUsage(CreditsUsage creditsUsage)
		{
			m_parameters.m_creditsUsage = creditsUsage;
			return this;
		}

		/**
		 * Encoding ID for Item required Except type bundle.
		 * 
		 * @param encodingID String indicating the encoding id for the item.
		 * @return The builder itself. This method returns the builder for chaining other methods.
		 */
		public PurchaseContentTaskBuilder encodingID(String encodingID)
		{
			m_parameters.m_encodingID = encodingID;
			return this;
		}

		/**
		 * Item Analytics ID.
		 * 
		 * @param itemAnalyticsID String indicating the item analytics id for the item.
		 * @return The builder itself. This method returns the builder for chaining other methods.
		 */
		public PurchaseContentTaskBuilder itemAnalyticsID(String itemAnalyticsID)
		{
			m_parameters.m_itemAnalyticsID = itemAnalyticsID;
			return this;
		}

		/**
		 * Item Type, as described in {@link ContentItemType}.
		 * 
		 * @param itemType String indicating the item type.
		 * @return The builder itself. This method returns the builder for chaining other methods.
		 */
		public PurchaseContentTaskBuilder itemType(String itemType)
		{
			m_parameters.m_itemType = itemType;
			return this;
		}

		/**
		 * 
		 * @param mediaID String indicating the mediaid.
		 * @return The builder itself. This method returns the builder for chaining other methods.
		 */
		public PurchaseContentTaskBuilder mediaID(String mediaID)
		{
			m_parameters.m_mediaID = mediaID;
			return this;
		}

		/*
		 * PaymentDetails
		 */
		public PurchaseContentTaskBuilder paymentDetails(Map<String, String> paymentDetails)
		{
			m_parameters.m_paymentDetails = paymentDetails;
			return this;
		}


		/**
		 * Quoted Currency code.
		 * 
		 * @param quotedCurrency Currency code to be used for the purchase.
		 * @return The builder itself. This method returns the builder for chaining other methods.
		 */
		public PurchaseContentTaskBuilder quotedCurrency(String quotedCurrency)
		{
			m_parameters.m_quotedCurrency = quotedCurrency;
			return this;
		}

		/**
		 * Quoted price.
		 * 
		 * @param quotedPrice quoted price for the purchase.
		 * @return The builder itself. This method returns the builder for chaining other methods.
		 */
		public PurchaseContentTaskBuilder quotedPrice(Double quotedPrice)
		{
			m_parameters.m_quotedPrice = quotedPrice;
			return this;
		}

		/**
		 * Retail Price ID.
		 * 
		 * @param retailPriceID retail price id for the purchase.
		 * @return The builder itself. This method returns the builder for chaining other methods.
		 */
		public PurchaseContentTaskBuilder retailPriceID(String retailPriceID)
		{
			m_parameters.m_retailPriceID = retailPriceID;
			return this;
		}

		protected void validate()
		{
			// itemType() must be called before build(), otherwise equalsIgnoreCase runs on null.
			// Setting autoRenew to true or false for a type other than ringback tone throws. For
			// example, itemType("bundle") with autoRenew(false) fails.
			if (!m_parameters.m_itemType.equalsIgnoreCase(ContentItemType.RINGBACK_TONE.getTypeString())
					&& m_parameters.m_autoRenew != null)
			{
				throw new IllegalStateException(String.format("Auto renew is set to %s but type is not ringback tone.",
						m_parameters.m_autoRenew));
			}

			// creditsUsage(SPECIFIC) requires a matching creditsID() call.
			if (m_parameters.m_creditsUsage == CreditsUsage.SPECIFIC && m_parameters.m_creditsID == null)
				throw new IllegalArgumentException("Credits ID must be provided is SPECIFIC credits is specified.");

		}

	}
}

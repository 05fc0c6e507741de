package com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase;

import com.vallevel.rbt.baseline.cds.store.storefront.client.payment.CreditsUsage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;

import java.util.Map;

/**
 * Parameters of a content purchase, filled by PurchaseContentRequest's builder and sent as query
 * options. Unset optional values stay null; credits are not used unless asked for.
 */
public class RequestPurchaseParameters {
	public String m_mediaID;
	public String m_itemType;
	public String m_encodingID;
	public Double m_quotedPrice;
	public String m_quotedCurrency;
	public String m_itemAnalyticsID;
	public String m_retailPriceID;
	public CreditsUsage m_creditsUsage = CreditsUsage.NONE;
	public Long m_creditsID;
	public Boolean m_autoRenew;
	public boolean m_CanAddToLib;
	public Map<String, String> m_paymentDetails;
	public BaseLineAPICallBack<Purchase> m_callback;
}

// Part of the backend stand-in (see StubBackend): the one replaceable handler that every billing
// path of the store goes through (purchase, combo purchase, charge, renew, top-up, funds, new
// subscription). The stand-in itself only has UnpaidBilling; test code may plug in another with
// StubBackend.setBilling.
package com.vallevel.stub.backend;

/** Answers the store's billing calls. */
public interface Billing {

    /** Kinds of billing call, as passed to {@link #bill}. */
    String PURCHASE = "purchase";
    String COMBO_PURCHASE = "combo_purchase";
    String CHARGE = "charge";
    String RENEW = "renew";
    String TOPUP = "topup";
    String FUNDS = "funds";
    String NEW_SUBSCRIPTION = "new_subscription";

    /**
     * Answers one billing call.
     *
     * @param kind one of the kinds above
     * @param call the request; {@link Call#subscriber()} is the paying subscriber (may be null)
     */
    Reply bill(String kind, Call call);
}

// Part of the backend stand-in (see StubBackend): the store's billing paths (payment purchase,
// combo purchase, charge, renew, top-up, add funds, new subscription). Each one goes through the
// single Billing handler the server holds, so that test code can replace it.
package com.vallevel.stub.backend;

final class BillingPart {

    private final StubBackend backend;

    BillingPart(StubBackend backend) {
        this.backend = backend;
    }

    void register() {
        bill("POST", "payment/purchase", Billing.PURCHASE);
        bill("POST", "payment/purchase/combo", Billing.COMBO_PURCHASE);
        bill("POST", "payment/charge", Billing.CHARGE);
        bill("POST", "payment/renew", Billing.RENEW);
        bill("GET", "user/topup", Billing.TOPUP);
        bill("POST", "user/topup", Billing.TOPUP);
        bill("PUT", "user/topup", Billing.TOPUP);
        bill("POST", "user/funds", Billing.FUNDS);
        bill("POST", "user/subscription", Billing.NEW_SUBSCRIPTION);
    }

    private void bill(String method, String pattern, String kind) {
        backend.on(method, pattern, call -> backend.billing().bill(kind, call));
    }
}

// Part of the backend stand-in (see StubBackend): the store's billing paths (payment purchase,
// combo purchase, charge, renew, top-up, add funds, new subscription). Each one goes through the
// single Billing handler the server holds, so that test code can replace it. It also holds the
// operator's consent gateway: the page and return URL of a consent that a billing answer asked
// for (the "consents" part of the state, {id, status: "pending"}).
package com.vallevel.stub.backend;

import com.google.gson.JsonObject;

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
        backend.on("GET", "thirdparty/consent/{id}", this::consentPage);
        backend.on("GET", "thirdparty/consent/{id}/return", this::consentReturn);
    }

    /** GET thirdparty/consent/{id}: the page on which the subscriber agrees, linking to its return URL. */
    private Reply consentPage(Call call) {
        JsonObject consent = Json.find(Json.arr(backend.data(), "consents"), "id", call.var("id"));
        return consent == null ? Reply.error("NOT_FOUND", null, "Not found", "No consent " + call.var("id") + ".")
                : Reply.text("<html><body><a href=\"" + backend.host() + call.path.replaceAll("/$", "") + "/return\">I agree</a></body></html>");
    }

    /**
     * GET thirdparty/consent/{id}/return: the subscriber agreed. A pending consent is given and
     * answers status_code 0; one unknown or given before answers 1.
     */
    private Reply consentReturn(Call call) {
        JsonObject consent = Json.find(Json.arr(backend.data(), "consents"), "id", call.var("id"));
        JsonObject reply = new JsonObject();
        boolean pending = consent != null && "pending".equals(Json.str(consent, "status"));
        if (pending) {
            consent.addProperty("status", "given");
        }
        reply.addProperty("status_code", pending ? 0 : 1);
        return Reply.json(reply);
    }

    private void bill(String method, String pattern, String kind) {
        backend.on(method, pattern, call -> backend.billing().bill(kind, call));
    }
}

// Part of the backend stand-in (see StubBackend): stands in for the operator's charging system
// and answers every billing call unpaid, with the error reply the app handles for a charge that
// was not paid (HTTP 400, code INSUFFICIENT_FUNDS_ERROR). Nothing is bought and no state changes.
package com.vallevel.stub.backend;

final class UnpaidBilling implements Billing {

    @Override
    public Reply bill(String kind, Call call) {
        String who = call.subscriber() == null ? "the subscriber" : Json.str(call.subscriber(), "msisdn");
        return Reply.error("INSUFFICIENT_FUNDS_ERROR", null, "Not paid",
                "The " + kind.replace('_', ' ') + " for " + who + " was not paid; nothing was charged.");
    }
}

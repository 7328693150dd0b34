package com.melmemex.stub.billing;

/** Test code's switch of the billing stand-in to paid purchases (only src/test can reach it). */
public final class PaidBilling {
    private PaidBilling() {
    }

    public static void on(StandInBillingService billing) {
        billing.setPaid(true);
    }
}

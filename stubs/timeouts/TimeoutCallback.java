// Stand-in for Play Billing's timeout of a SKU-details query: reports the timeout as a status and
// hands the timeout result, with no details, to the handler.
package timeouts;

import billingclient.BillingClientImpl;
import billingclient.BillingResults;
import billingclient.ResultFactory;

public final class TimeoutCallback implements Runnable {
    public final BillingClientImpl client;
    public final int operation;
    public final ads.CallbackAdapter handler;

    public TimeoutCallback(BillingClientImpl client, int operation, ads.CallbackAdapter handler) {
        this.client = client;
        this.operation = operation;
        this.handler = handler;
    }

    @Override
    public void run() {
        client.sendStatus(ResultFactory.create(3, operation, BillingResults.serviceTimeout));
        handler.handleSkuDetails(BillingResults.serviceTimeout, null);
    }
}

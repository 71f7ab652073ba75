// Stand-in for Play Billing's SKU-details query task. There is no store to ask, so it ends with an
// error result and no details, handed to the handler on the client's main-thread handler.
package billingclient;

import com.google.android.gms.internal.play_billing.o_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import results.PurchaseResult;

public final class QueryRunnable implements Callable<Void> {
    public final BillingClientImpl client;
    public final ArrayList skuList;
    public final ads.CallbackAdapter handler;

    public QueryRunnable(BillingClientImpl client, ArrayList skuList, ads.CallbackAdapter handler) {
        this.client = client;
        this.skuList = skuList;
        this.handler = handler;
    }

    @Override
    public Void call() {
        o_2.d("BillingClient", "Querying SKU details for " + skuList);
        PurchaseResult result = BillingResults.error;
        client.getHandler().post(() -> handler.handleSkuDetails(result, null));
        return null;
    }
}

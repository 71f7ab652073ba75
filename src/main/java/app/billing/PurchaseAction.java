/*
 * Runs one queued billing step on the manager's client when invoked, the kind fixed at
 * construction choosing the step. Results of the owned-purchase query are passed on through a new
 * ads.CallbackAdapter built from this action and its kind. A kind other than 0, 1 or 2 does
 * nothing.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

/**
 * A billing request queued through BillingManager.executeWhenReady. Kind 0 queries the owned
 * purchases and hands them to handlePurchases, kind 1 queries the premium SKU details, and kind 2
 * launches the purchase flow for the cached premium SKU.
 */
public final class PurchaseAction implements Runnable {
    public final BillingManager manager;
    public final int kind;

    public PurchaseAction(BillingManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                manager.billingClient.queryPurchases("inapp",
                        (result, list) -> new ads.CallbackAdapter(this, kind).handlePurchases(result, list));
                break;
            case 1:
                BillingManager.queryPremiumPurchases(manager);
                break;
            case 2:
                // Needs the premium SKU details already stored in manager.cache under this key;
                // the cast takes whatever value is there.
                manager.billingClient.launchBillingFlow(manager.activity,
                        (SkuDetails) manager.cache.get("srtspeaker_premium"));
                break;
        }
    }
}

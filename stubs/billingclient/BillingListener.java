// Stand-in for Play Billing's PurchasesUpdatedListener: hears a result and the purchases it brought
// (null when there are none).
package billingclient;

import java.util.List;

import results.PurchaseResult;

public interface BillingListener {
    void onPurchasesUpdated(PurchaseResult billingResult, List list);
}

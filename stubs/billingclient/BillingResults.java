// Stand-in for Play Billing's table of fixed results, with Play Billing's response codes
// (0 OK, 2 service unavailable, 3 billing unavailable, 5 developer error, 6 error,
// -1 service disconnected, -3 service timeout).
package billingclient;

import results.PurchaseResult;

public final class BillingResults {
    public static final PurchaseResult ok = new PurchaseResult(0, "");
    public static final PurchaseResult serviceUnavailable =
            new PurchaseResult(2, "Billing service unavailable or client closed.");
    public static final PurchaseResult billingUnavailable =
            new PurchaseResult(3, "Billing service unavailable on device.");
    public static final PurchaseResult invalidInput = new PurchaseResult(5, "Invalid input parameters.");
    public static final PurchaseResult connectionInProgress =
            new PurchaseResult(5, "Client is already in the process of connecting to billing service.");
    public static final PurchaseResult error =
            new PurchaseResult(6, "The stand-in billing client has no store to talk to.");
    public static final PurchaseResult serviceDisconnected =
            new PurchaseResult(-1, "Billing service is not connected.");
    public static final PurchaseResult serviceTimeout = new PurchaseResult(-3, "Billing request timed out.");

    private BillingResults() {
    }
}

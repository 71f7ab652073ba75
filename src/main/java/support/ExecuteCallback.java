/*
 * Runs a billing request that was held back until setup ends, but only when setup reports code 0.
 * On any other code the request is dropped after a single info log line naming the code and the
 * debug message.
 */
package support;

import android.util.Log;

import app.billing.BillingManager;

import results.PurchaseResult;

/**
 * Hears how the billing setup ended. On OK (0) the queued request runs; otherwise billing is
 * unavailable, which is only logged, so the user stays unpaid.
 */
public final class ExecuteCallback {
    public final BillingManager manager;
    public final Runnable request;

    public ExecuteCallback(BillingManager manager, Runnable request) {
        this.manager = manager;
        this.request = request;
    }

    /**
     * request.run() executes on the thread that delivered the result, and nothing here retries a
     * failed setup.
     */
    public void onSetupFinished(PurchaseResult result) {
        if (result.responseCode == 0) {
            request.run();
        } else {
            Log.i("puqu", "Billing unavailable (" + result.responseCode + "): " + result.debugMessage);
        }
    }
}

// Stand-in for Play Billing's status-report builder: one report of an operation's outcome
// (reason code, operation number, result). Operations: 2 launch, 3 acknowledge, 6 setup, 8 SKU
// details, 9 purchases. Reasons: 0 success, 2 a request the client cannot serve, 3 timeout, and
// BillingManager's own setup codes.
package billingclient;

import results.PurchaseResult;

public final class ResultFactory {
    public final int reason;
    public final int operation;
    public final PurchaseResult result;

    private ResultFactory(int reason, int operation, PurchaseResult result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    public static ResultFactory create(int reason, int operation, PurchaseResult result) {
        return new ResultFactory(reason, operation, result);
    }

    public static ResultFactory createSuccess(int operation) {
        return new ResultFactory(0, operation, BillingResults.ok);
    }

    @Override
    public String toString() {
        return "operation " + operation + " reason " + reason + ": " + result;
    }
}

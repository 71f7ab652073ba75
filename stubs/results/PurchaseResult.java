// Stand-in for Play Billing's BillingResult: a response code (0 is OK) and a debug message.
package results;

public class PurchaseResult {
    public final int responseCode;
    public final String debugMessage;

    public PurchaseResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "PurchaseResult(" + responseCode + ", " + debugMessage + ")";
    }
}

// Stand-in for Play Billing's status-report logger: writes each report to the Android log at the
// priority it was made with (android.util.Log levels, 5 = WARN).
package logging;

import android.util.Log;

import billingclient.ResultFactory;

public final class BillingLogSink {
    public final int priority;

    public BillingLogSink(int priority) {
        this.priority = priority;
    }

    public void log(ResultFactory report) {
        Log.println(priority, "BillingClient", report.toString());
    }
}

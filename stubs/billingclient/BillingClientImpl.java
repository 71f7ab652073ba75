// Stand-in for Play Billing's client. There is no store on the device to talk to: the client keeps
// the connection state, reports each failure as a status, runs tasks on a background executor with
// a timeout, and answers every request with the result its state calls for (never a purchase).
package billingclient;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.o_2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import logging.BillingLogSink;
import results.PurchaseResult;

public class BillingClientImpl {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int connectionState;
    public final Context context;
    public final String libraryVersion = "stand-in";
    public ServiceConnectionImpl serviceConnection;
    /** The bound billing service; set by serviceConnection, null while not connected. */
    public IBinder service;
    /** The last status report sent, kept for inspection. */
    public ResultFactory lastStatus;

    public final BillingLogSink logSink;
    public final BillingListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public BillingClientImpl(BillingLogSink logSink, Context context, BillingListener listener) {
        this.logSink = logSink;
        this.context = context;
        this.listener = listener;
    }

    public boolean isReady() {
        return connectionState == 2 && service != null;
    }

    public Handler getHandler() {
        return handler;
    }

    public void sendStatus(ResultFactory report) {
        lastStatus = report;
        logSink.log(report);
    }

    public void sendSuccess(ResultFactory report) {
        lastStatus = report;
        logSink.log(report);
    }

    /** The result for a task that could not be scheduled. */
    public PurchaseResult getDefaultResult() {
        return connectionState == 0 || connectionState == 3 ? BillingResults.serviceDisconnected : BillingResults.error;
    }

    /**
     * Runs task on the background executor. If it has not finished after timeoutMs, it is cancelled
     * and onTimeout runs on handler. Returns null when the task cannot be scheduled.
     */
    public Future<?> submitTask(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler handler) {
        final Future<?> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException e) {
            o_2.e("BillingClient", "Task could not be scheduled: " + e);
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                o_2.e("BillingClient", "Task took longer than " + timeoutMs + " ms; cancelled.");
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMs);
        return future;
    }

    public void acknowledgePurchase(AcknowledgeRequest request, app.billing.CallbackAdapter callback) {
        PurchaseResult result = isReady() ? BillingResults.error : BillingResults.serviceDisconnected;
        sendStatus(ResultFactory.create(2, 3, result));
        callback.onAcknowledgePurchaseResponse(result);
    }

    /** Reports the owned purchases of skuType to purchasesListener; with no store there are none. */
    public void queryPurchases(String skuType, BillingListener purchasesListener) {
        PurchaseResult result = isReady() ? BillingResults.error : BillingResults.serviceDisconnected;
        sendStatus(ResultFactory.create(2, 9, result));
        purchasesListener.onPurchasesUpdated(result, null);
    }

    /** Starts the purchase of skuDetails; the outcome reaches the client's listener. */
    public void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        PurchaseResult result = isReady() ? BillingResults.error : BillingResults.billingUnavailable;
        sendStatus(ResultFactory.create(2, 2, result));
        listener.onPurchasesUpdated(result, null);
    }
}

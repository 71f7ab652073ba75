/*
 * Connects a billing client when constructed, checks whether purchases include the premium
 * product, and reacts to purchase updates by unlocking premium features in MainActivity and
 * logging outcomes to Firebase Analytics. The constructor hands a first action to
 * executeWhenReady, which either runs it at once or starts binding the billing service and reports
 * the setup outcome to an ExecuteCallback. onPurchasesUpdated uses isPremiumPurchase to filter
 * purchases, acknowledges unacknowledged ones through the shared acknowledgeCallback, and requires
 * the listener to be a MainActivity. queryPremiumPurchases asks the client about the single
 * premium SKU and routes every early failure to the same response handler.
 */
package app.billing;

import billingclient.AcknowledgeRequest;
import billingclient.BillingClientImpl;
import billingclient.BillingListener;
import billingclient.BillingResults;
import billingclient.QueryRunnable;
import billingclient.ResultFactory;
import billingclient.ServiceConnectionImpl;

import results.PurchaseResult;

import timeouts.TimeoutCallback;
import logging.BillingLogSink;

import support.ExecuteCallback;

import app.handlers.ClickAction;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.o_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.voicenotebook.srtspeaker.MainActivity;
import com.voicenotebook.srtspeaker.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BillingManager implements BillingListener {

    public final BillingClientImpl billingClient;
    public final Activity activity;
    public final PurchaseListener listener;
    public final HashMap cache = new HashMap();
    /**
     * One adapter instance, wrapping this manager, receives every acknowledge response and reads
     * activity from here to log the result code.
     */
    public final CallbackAdapter acknowledgeCallback = new CallbackAdapter(this);

    private static final String PREMIUM_SKU = "srtspeaker_premium";
    static {
        new HashMap().put("inapp", Arrays.asList(PREMIUM_SKU));
    }

    /**
     * activity is assigned before the null check, so a null activity fails with
     * IllegalArgumentException before the client is built, and any throwable from the body is
     * rethrown unchanged through rethrowUnchecked. The PurchaseAction built with 0 goes to
     * executeWhenReady, which runs it directly only if the client is already ready.
     */
    public BillingManager(Activity activity, PurchaseListener updateListener) {
        try {
            this.activity = activity;
            BillingLogSink resultListener = new BillingLogSink(5);
            if (activity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            this.billingClient = new BillingClientImpl(resultListener, activity, this);
            this.listener = updateListener;
            executeWhenReady(new PurchaseAction(this, 0));
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public static void queryPremiumPurchases(BillingManager billingManager) {
        // Throws NullPointerException when billingManager is null, before any work is done.
        billingManager.getClass();
        ArrayList skus = new ArrayList();
        skus.add(PREMIUM_SKU);
        ArrayList skuList = new ArrayList(skus);
        // Each early exit below reports a status to the client, with a site code first and 8
        // second, and then calls handleSkuDetails with that result and a null list, so the handler
        // receives failures through the same method as answers.
        ads.CallbackAdapter responseHandler = new ads.CallbackAdapter(billingManager, 2);

        BillingClientImpl billingClientImpl = billingManager.billingClient;
        PurchaseResult billingResult;
        if (!billingClientImpl.isReady()) {
            billingResult = BillingResults.serviceUnavailable;
            billingClientImpl.sendStatus(ResultFactory.create(2, 8, billingResult));
            responseHandler.handleSkuDetails(billingResult, null);
            return;
        }
        if (TextUtils.isEmpty("inapp")) {
            o_2.e("BillingClient", "Please fix the input params. SKU type can't be empty.");
            billingResult = BillingResults.invalidInput;
            billingClientImpl.sendStatus(ResultFactory.create(49, 8, billingResult));
            responseHandler.handleSkuDetails(billingResult, null);
            return;
        }
        // The query runs as a task with a 30000 ms timeout whose TimeoutCallback targets the same
        // responseHandler. A null return from submitTask is treated as a failure and reported with
        // the client's default result; on a non-null return nothing more happens here.
        if (billingClientImpl.submitTask(new QueryRunnable(billingClientImpl, skuList, responseHandler), 30000L, new TimeoutCallback(billingClientImpl, 8, responseHandler),
                billingClientImpl.getHandler()) == null) {
            billingResult = billingClientImpl.getDefaultResult();
            billingClientImpl.sendStatus(ResultFactory.create(25, 8, billingResult));
            responseHandler.handleSkuDetails(billingResult, null);
        }
    }

    /**
     * Returns TRUE only when the b_2.P check on purchase.a and purchase.b passes and the purchase
     * JSON names the premium SKU; an IOException from the check counts as a failed check.
     */
    public static Boolean isPremiumPurchase(Purchase purchase) {
        boolean verified = false;
        try {
            verified = android.support.v4.media.session.b_2.P(purchase.a, purchase.b);
        } catch (IOException e) {
        }
        if (!verified) {
            return Boolean.FALSE;
        }
        ArrayList products = new ArrayList();
        JSONObject json = purchase.c;
        // A productIds array takes precedence over a single productId, and if productIds exists
        // but is not an array, optJSONArray yields null and the list stays empty. Example:
        // {"productId":"srtspeaker_premium"} gives TRUE, while
        // {"productIds":"x","productId":"srtspeaker_premium"} gives FALSE because productId is
        // never read.
        if (json.has("productIds")) {
            JSONArray productIds = json.optJSONArray("productIds");
            if (productIds != null) {
                for (int i = 0; i < productIds.length(); i++) {
                    products.add(productIds.optString(i));
                }
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products.contains(PREMIUM_SKU) ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Runs the runnable on the calling thread when the client is ready. Otherwise it wraps the
     * runnable in an ExecuteCallback and either reports a setup result at once or starts binding.
     * connectionState 1 is treated as connecting and 3 as closed, and any other value starts a new
     * bind.
     */
    public final void executeWhenReady(Runnable runnable) {
        if (this.billingClient.isReady()) {
            runnable.run();
        } else {
            BillingClientImpl client = this.billingClient;
            ExecuteCallback callback = new ExecuteCallback(this, runnable);
            if (client.isReady()) {
                o_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
                client.sendSuccess(ResultFactory.createSuccess(6));
                callback.onSetupFinished(BillingResults.ok);
            } else {
                // errorCode starts at 1 and is replaced only on the branches below, so a first
                // service entry with a null serviceInfo reports 1.
                int state = client.connectionState;
                int errorCode = 1;
                if (state == 1) {
                    o_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                    PurchaseResult connecting = BillingResults.connectionInProgress;
                    client.sendStatus(ResultFactory.create(37, 6, connecting));
                    callback.onSetupFinished(connecting);
                } else if (client.connectionState == 3) {
                    o_2.e("BillingClient",
                            "Client was already closed and can't be reused. Please create another instance.");
                    PurchaseResult unavailable = BillingResults.serviceUnavailable;
                    client.sendStatus(ResultFactory.create(38, 6, unavailable));
                    callback.onSetupFinished(unavailable);
                } else {
                    // Setting state 1 before binding makes a second call during the bind take the
                    // in-progress branch instead of binding again.
                    client.connectionState = 1;
                    o_2.d("BillingClient", "Starting in-app billing setup.");
                    client.serviceConnection = new ServiceConnectionImpl(client, callback);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    // Only the first resolved service is considered. Example: no match gives 41, a
                    // first match from another package or with a null name gives 40, and a refused
                    // bindService gives 39.
                    List<ResolveInfo> services = client.context.getPackageManager().queryIntentServices(intent, 0);
                    if (services != null && !services.isEmpty()) {
                        ServiceInfo serviceInfo = services.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String name = serviceInfo.name;
                            if ("com.android.vending".equals(packageName) && name != null) {
                                ComponentName componentName = new ComponentName(packageName, name);
                                Intent bindIntent = new Intent(intent);
                                bindIntent.setComponent(componentName);
                                // The bind intent is a copy of the query intent with an explicit
                                // component and the client's library version as an extra.
                                bindIntent.putExtra("playBillingLibraryVersion", client.libraryVersion);
                                // On success, nothing is reported here.
                                if (client.context.bindService(bindIntent, client.serviceConnection, Context.BIND_AUTO_CREATE)) {
                                    // This return leaves connectionState at 1, and the setup
                                    // outcome has to come through client.serviceConnection, which
                                    // holds the callback.
                                    o_2.d("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                o_2.e("BillingClient", "Connection to Billing service is blocked.");
                                errorCode = 39;
                            } else {
                                o_2.e("BillingClient", "The device doesn't have valid Play Store.");
                                errorCode = 40;
                            }
                        }
                    } else {
                        errorCode = 41;
                    }
                    // Every failed bind path resets the state to 0 so a later call can try again,
                    // then reports billingUnavailable with the chosen errorCode and 6.
                    client.connectionState = 0;
                    o_2.d("BillingClient", "Billing service unavailable on device.");
                    PurchaseResult billingUnavailable = BillingResults.billingUnavailable;
                    client.sendStatus(ResultFactory.create(errorCode, 6, billingUnavailable));
                    callback.onSetupFinished(billingUnavailable);
                }
            }
        }
    }

    /**
     * Because T is erased, the cast checks nothing and the original throwable, checked or not,
     * propagates unchanged. The declared RuntimeException return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Response code 0 with a list scans for the premium purchase. Code 0 with a null list falls to
     * the final branch and logs purchasenotproc with item_id "BRAND|MODEL 0".
     */
    public final void onPurchasesUpdated(PurchaseResult billingResult, List list) {
        int i = billingResult.responseCode;
        Activity activity = this.activity;
        if (i == 0 && list != null) {
            Bundle params;
            Iterator<Purchase> it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = it.next();
                // Non-premium purchases only log purchasenotverify and the loop continues. The
                // first premium purchase ends the method, so later purchases in the list are not
                // examined.
                if (isPremiumPurchase(purchase)) {
                    JSONObject json = purchase.c;
                    // A purchaseState of 4 skips the unlock, and a missing state defaults to 1 and
                    // proceeds. A missing acknowledged flag defaults to true, so only an explicit
                    // false triggers acknowledgement.
                    if (json.optInt("purchaseState", 1) != 4) {
                        if (!json.optBoolean("acknowledged", true)) {
                            // The token comes from token, falls back to purchaseToken, and then to
                            // an empty string.
                            String token = json.optString("token", json.optString("purchaseToken"));
                            if (token == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            AcknowledgeRequest acknowledgeRequest = new AcknowledgeRequest();
                            acknowledgeRequest.purchaseToken = token;
                            this.billingClient.acknowledgePurchase(acknowledgeRequest, this.acknowledgeCallback);
                        }
                        // The listener must be a MainActivity or this cast throws
                        // ClassCastException. Premium is set and the ad view hidden before
                        // updateControls refreshes the UI.
                        MainActivity mainActivity = (MainActivity) this.listener;
                        mainActivity.setPremium(true);
                        params = new Bundle();
                        params.putString("item_id", Build.BRAND + "|" + Build.MODEL);
                        params.putString("content_type", "purchasepremium");
                        mainActivity.analytics.logContent(params);
                        mainActivity.adView.setVisibility(View.GONE);
                        mainActivity.updateControls();
                        // Any exception while building or showing the thank-you dialog is logged
                        // and sent to analytics as purchasealertcrush instead of escaping, so the
                        // unlock above stays in effect.
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                            builder.setTitle(R.string.premium_thanks_title);
                            builder.setMessage(R.string.premium_thanks_message);
                            builder.setPositiveButton(android.R.string.ok, new ClickAction(7));
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.show();
                        } catch (Exception e) {
                            Log.i("kuku", "except=" + e.getMessage());
                            Bundle errorParams = new Bundle();
                            errorParams.putString("item_id", e.getMessage());
                            errorParams.putString("content_type", "purchasealertcrush");
                            mainActivity.analytics.logContent(errorParams);
                        }
                    }
                    return;
                }
                Log.i("puqu", "onPurchasesUpdated() - can not verify purchase");
                params = new Bundle();
                params.putString("item_id", Build.BRAND + "|" + Build.MODEL);
                params.putString("content_type", "purchasenotverify");
                FirebaseAnalytics.getInstance(activity).logContent(params);
            }
            return;
        }
        Bundle params;
        // Non-success codes map to an analytics content_type: 7 to purchaseowned, 1 to
        // purchasecanceled, and anything else to purchasenotproc with the code appended. For
        // example, code 3 gives item_id "BRAND|MODEL 3".
        if (i == 7) {
            params = new Bundle();
            params.putString("item_id", Build.BRAND + "|" + Build.MODEL);
            params.putString("content_type", "purchaseowned");
            FirebaseAnalytics.getInstance(activity).logContent(params);
        } else if (i == 1) {
            params = new Bundle();
            params.putString("item_id", Build.BRAND + "|" + Build.MODEL);
            params.putString("content_type", "purchasecanceled");
            FirebaseAnalytics.getInstance(activity).logContent(params);
        } else {
            params = new Bundle();
            params.putString("item_id", Build.BRAND + "|" + Build.MODEL + " " + billingResult.responseCode);
            params.putString("content_type", "purchasenotproc");
            FirebaseAnalytics.getInstance(activity).logContent(params);
        }
    }
}

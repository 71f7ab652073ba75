/*
 * Robolectric tests of BillingManager as wired into MainActivity. They cover the state it starts
 * in without a Play connection, how premium suppresses banners, the price the Go premium dialog
 * takes from the SKU cache, and the analytics events for purchase updates. Results are read from
 * the latest FirebaseAnalytics log line and from the message view of the latest alert dialog.
 */
package com.voicenotebook.srtspeaker;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.billing.BillingManager;
import results.PurchaseResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    MainActivity activity;
    BillingManager billing;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        billing = activity.billingManager;
    }

    /**
     * Returns the newest analytics log message; it throws if nothing has been logged yet.
     */
    String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        return logs.get(logs.size() - 1).msg;
    }

    String dialogMessage() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Finds the drawer row by its visible text and clicks the first match.
     */
    void goPremium() {
        ArrayList<View> rows = new ArrayList<>();
        activity.findViewById(R.id.nav_view).findViewsWithText(rows, "Go premium", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
    }

    @Test
    public void startsUnpaidWithBillingUnavailable() {
        // No billing service is reachable under Robolectric, so setup ends with response code 3
        // and the client stays at connection state 0.
        assertEquals(41, billing.billingClient.lastStatus.reason);
        assertEquals(3, billing.billingClient.lastStatus.result.responseCode);
        assertEquals(0, billing.billingClient.connectionState);
        assertFalse(activity.premium);
        // Querying while unconnected records a new status for operation 8 and adds no cache entry.
        BillingManager.queryPremiumPurchases(billing);
        assertEquals(8, billing.billingClient.lastStatus.operation);
        assertEquals(2, billing.billingClient.lastStatus.reason);
        assertTrue(billing.cache.isEmpty());
    }

    @Test
    public void premiumRequestsAndShowsNoBanner() {
        activity.setPremium(true);
        // Premium is set before the click, so two simulated minutes pass without any ad request,
        // and neither the banner nor its placeholder is shown.
        activity.findViewById(R.id.auth_button).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertFalse(activity.adRequested);
        assertFalse(activity.adView.isShown() || activity.adImage.isShown());
    }

    @Test
    public void goPremiumShowsTheCachedPriceOrAsksForTheConnection() throws Exception {
        goPremium();
        // With an empty cache the price shows as ??. Confirming without a connection swaps in the
        // no_internet_for_buy message once the looper runs.
        assertEquals(activity.getString(R.string.buyconfirmationtext, "??"), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_internet_for_buy), dialogMessage());

        SkuDetails details = new SkuDetails("{\"productId\":\"srtspeaker_premium\",\"price\":\"$1.99\"}");
        // A SKU result with response code 0 caches the details under their productId, so the next
        // dialog shows the cached $1.99.
        new ads.CallbackAdapter(billing, 2).handleSkuDetails(new PurchaseResult(0, ""), new ArrayList<>(Arrays.asList(details)));
        assertTrue(billing.cache.get("srtspeaker_premium") == details);
        goPremium();
        assertEquals(activity.getString(R.string.buyconfirmationtext, "$1.99"), dialogMessage());
    }

    @Test
    public void purchaseUpdatesAreLoggedAndUnverifiedOnesRefused() throws Exception {
        // Codes 1, 7 and 6 each log their own content_type, and no purchase list is needed for
        // them.
        billing.onPurchasesUpdated(new PurchaseResult(1, ""), null);
        assertTrue(lastEvent().contains("content_type=purchasecanceled"));
        billing.onPurchasesUpdated(new PurchaseResult(7, ""), null);
        assertTrue(lastEvent().contains("content_type=purchaseowned"));
        billing.onPurchasesUpdated(new PurchaseResult(6, ""), null);
        assertTrue(lastEvent().contains("content_type=purchasenotproc"));

        // The purchase's signature fails verification, so it is refused and premium stays off.
        // Acknowledging with code 0 still logs Acknowledge.
        Purchase purchase = new Purchase("{\"productId\":\"srtspeaker_premium\",\"purchaseState\":1}", "signature");
        billing.onPurchasesUpdated(new PurchaseResult(0, ""), Arrays.asList(purchase));
        assertTrue(lastEvent().contains("content_type=purchasenotverify"));
        assertFalse(activity.premium);
        billing.acknowledgeCallback.onAcknowledgePurchaseResponse(new PurchaseResult(0, ""));
        assertTrue(lastEvent().contains("content_type=Acknowledge"));
    }
}

/*
 * Runs one dialog action for MainActivity, with clickKind choosing which one. Kind 0 turns ads
 * off. Kind 1 clears the editor and title and resets the tab name. Kind 2 starts the premium
 * purchase if a price is cached and otherwise reports that there is no connection. Any other kind
 * only logs that premium was declined. The which argument is never read, so every button this
 * listener is attached to runs the same action.
 */
package app.handlers;

import android.content.DialogInterface;
import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.voicenotebook.srtspeaker.MainActivity;
import com.voicenotebook.srtspeaker.R;

import app.billing.PurchaseAction;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity clickActivity;
    /**
     * Set at construction and fixed afterwards. It alone selects the branch taken in onClick.
     */
    public final int clickKind;

    public DialogClickListener(MainActivity activity, int kind) {
        this.clickKind = kind;
        this.clickActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = clickActivity;
        switch (clickKind) {
            case 0: {
                    activity.setAdsEnabled(false);
                    return;
                }
            case 1: {
                    activity.textEditor.setText("");
                    activity.titleField.setText("");
                    activity.setTabName("Subtitle");
                    return;
                }
            case 2: {
                    // A missing cache entry or a missing price is treated as having no connection.
                    // In that case the user sees the no_internet_for_buy alert and no purchase is
                    // started.
                    SkuDetails skuDetails = (SkuDetails) activity.billingManager.cache.get("srtspeaker_premium");
                    final String priceText =skuDetails==null?null:skuDetails.b.optString("price");
                    if(priceText!=null)
                    {
                        final Bundle eventparams = new Bundle();
                        // The event item joins the device brand and model with a bar, so brand X
                        // and model Y log "X|Y". The "gopremium" type is logged before the
                        // purchase action is queued.
                        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "gopremium");
                        activity.analytics.logContent(eventparams);
                        // Begin purchase here
                        activity.billingManager.executeWhenReady(new PurchaseAction(activity.billingManager, 2));
                    }
                    else
                    {
                        final Bundle eventparams = new Bundle();
                        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "noinetpremium");
                        activity.analytics.logContent(eventparams);
                        // The event is logged before the alert is shown, so the attempt is counted
                        // even if the user dismisses the alert at once.
                        activity.showAlert(activity.getString(R.string.no_internet_for_buy));
                    }
                    return;
                }
            // Every kind other than 0, 1 and 2 ends here. It logs a "nogopremium" event and
            // changes no state.
            default: {
                    final Bundle eventparams = new Bundle();
                    eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                    eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "nogopremium");
                    activity.analytics.logContent(eventparams);
                    return;
                }
        }
    }
}

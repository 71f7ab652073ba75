/*
 * Handles the rate-me button. It logs an analytics event, then opens the market URI, and falls
 * back to the second URI when no activity can handle the first.
 */
package app.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.voicenotebook.srtspeaker.MainActivity;

public final class RateMeClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Uri marketUri;
    public final Uri fallbackUri;

    public RateMeClickListener(MainActivity activity, Uri marketUri, Uri fallbackUri) {
        super();
        this.activity = activity;
        this.marketUri = marketUri;
        this.fallbackUri = fallbackUri;
    }

    @Override
    public final void onClick(View v) {
        Bundle params = new Bundle();
        // The item id joins device brand, model and the button tag with '|' separators.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, Build.BRAND + "|" +
                Build.MODEL + "|" + "btnRateMe");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "btnRateMe");
        activity.analytics.logContent(params);
        Intent lIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // These flags open the store page as a separate document task and keep it out of the
        // activity history.
        lIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            activity.startActivity(lIntent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler for the market URI leads here; any other exception from the
            // first start propagates.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, fallbackUri));
        }
    }
}

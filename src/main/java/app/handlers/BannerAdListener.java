/*
 * Handles banner ad load events for MainActivity. Each callback logs a content event through
 * Firebase Analytics. A load result also updates the activity's adLoading and adLoaded flags and
 * switches between adView and the adImage placeholder. After a failure, a non-premium screen that
 * has not yet shown an ad gets a placeholder image and a retry through genRunnable.
 */
package app.handlers;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.voicenotebook.srtspeaker.MainActivity;

import app.ads.AdPlaceholders;

public final class BannerAdListener extends ads.AdListener
{
    /**
     * The activity whose ad flags, views and handler these callbacks change.
     */
    public final MainActivity adActivity;

    public BannerAdListener(MainActivity adActivity)
    {
        this.adActivity = adActivity;
    }

    @Override
    public final void a() { }

    @Override
    public final void onAdFailedToLoad(ads.AdLoadError error)
    {
        adActivity.adLoading = false;
        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "adfailed");
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ads");
        FirebaseAnalytics.getInstance(adActivity).logContent(eventBundle);
        // The fallback runs only if no ad has loaded yet and the user is not premium. A banner
        // that loaded earlier therefore stays on screen after a later failure.
        if(!adActivity.adLoaded && !adActivity.premium)
        {
            adActivity.adView.setVisibility(View.GONE);
            adActivity.adImage.setImageResource(AdPlaceholders.imageResource());
            adActivity.adImage.setVisibility(View.VISIBLE);
            // Removing the callback before posting it means repeated failures replace the pending
            // retry instead of stacking more. The retry runs 60000 ms, or one minute, after the
            // latest failure.
            adActivity.adHandler.removeCallbacks(adActivity.genRunnable);
            adActivity.adHandler.postDelayed(adActivity.genRunnable, 60000);
        }
    }

    @Override
    public final void onAdLoaded()
    {
        adActivity.adLoading = false;
        adActivity.adLoaded = true;
        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "adloaded");
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ads");
        FirebaseAnalytics.getInstance(adActivity).logContent(eventBundle);
        // The placeholder is hidden before the banner is shown, which reverses the failure path.
        adActivity.adImage.setVisibility(View.GONE);
        adActivity.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdOpened()
    {
        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "adopened");
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ads");
        FirebaseAnalytics.getInstance(adActivity).logContent(eventBundle);
    }
}

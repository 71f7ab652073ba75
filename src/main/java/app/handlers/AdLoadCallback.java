/*
 * Receives the result of an ad load and hands it to the activity. A successful load casts the ad
 * object to LoadedAd and stores it in the activity's interstitialAd field, and a failed load sets
 * that field to null. Every kind value takes the same path in both callbacks.
 */
package app.handlers;

import ads.AdLoadError;
import interstitial.AdLoadListener;
import interstitial.LoadedAd;

import android.util.Log;

import com.voicenotebook.srtspeaker.MainActivity;

/** Generic class for loading of different ads **/
public final class AdLoadCallback extends AdLoadListener {
    public final int kind;
    public final MainActivity activity;

    public AdLoadCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Object interstitialAd) {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if the loader passes anything other than a
                // LoadedAd.
                LoadedAd ad = (LoadedAd) interstitialAd;
                activity.interstitialAd = ad;
                Log.i("kuku", "onAdLoaded");
                break;
            default:
                ad = (LoadedAd) interstitialAd;
                activity.interstitialAd = ad;
                Log.i("kuku", "onAdLoaded");
        }
    }

    @Override
    public final void onLoadFailed(AdLoadError loadAdError) {
        switch (kind) {
            case 0:
                activity.interstitialAd = null;
                break;
            default:
                activity.interstitialAd = null;
        }
    }
}

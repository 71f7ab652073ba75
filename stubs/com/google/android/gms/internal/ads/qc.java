// Stand-in for the Mobile Ads interstitial loader. There is no ad server: f(callback) fails the
// load through callback.onLoadFailed, posted to the main thread.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadError;
import interstitial.AdLoadListener;
import l1.y0_2;

public final class qc {
    public qc(Context context, y0_2 request) {
    }

    public void f(AdLoadListener callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoadFailed(new AdLoadError(3, "No ad server")));
    }
}

// Stand-in for the Mobile Ads background interstitial load: runs the loader (qc) for the request.
package tasks;

import android.content.Context;

import ads.AdRequestHolder;
import com.google.android.gms.internal.ads.qc;
import interstitial.AdLoadListener;

public final class InstallTask implements Runnable {
    private final Context context;
    private final AdRequestHolder requestHolder;
    private final AdLoadListener callback;

    public InstallTask(Context context, AdRequestHolder requestHolder, AdLoadListener callback, int kind, boolean flag) {
        this.context = context;
        this.requestHolder = requestHolder;
        this.callback = callback;
    }

    @Override
    public void run() {
        new qc(context, requestHolder.request).f(callback);
    }
}

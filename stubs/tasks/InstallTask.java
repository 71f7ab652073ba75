// Stand-in for the Mobile Ads background interstitial load: runs the loader (qc) for the request.
package tasks;

import android.content.Context;

import ads.e_2;
import com.google.android.gms.internal.ads.qc;
import interstitial.AdLoadListener;

public final class InstallTask implements Runnable {
    private final Context context;
    private final e_2 request;
    private final AdLoadListener callback;

    public InstallTask(Context context, e_2 request, AdLoadListener callback, int kind, boolean flag) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        new qc(context, request.a).f(callback);
    }
}

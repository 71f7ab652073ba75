// Stand-in for the Mobile Ads ad manager client. There is no ad server: every load fails
// through the listener's onAdFailedToLoad, posted to the main thread.
package l1;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import ads.AdListener;
import ads.AdLoadError;

public class C_2 {
    public AdListener listener;

    public void Q1(V0_2 request) throws RemoteException {
        AdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onAdFailedToLoad(new AdLoadError(3, "No ad server")));
        }
    }
}

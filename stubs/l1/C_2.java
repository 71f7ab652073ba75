// Stand-in for the Mobile Ads ad manager client. There is no ad server: every load fails
// through the listener's b(AdLoadError), posted to the main thread.
package l1;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import ads.a_2;
import ads.AdLoadError;

public class C_2 {
    public a_2 listener;

    public void Q1(V0_2 request) throws RemoteException {
        a_2 target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.b(new AdLoadError(3, "No ad server")));
        }
    }
}

// Stand-in for the Mobile Ads loader task: loads the request through the loader's client when
// ads.c_2 moves the load to the background executor.
package ads;

import android.os.RemoteException;

import l1.V0_2;
import l1.y0_2;

public final class p_2 implements Runnable {
    private final c_2 loader;
    private final y0_2 request;

    public p_2(c_2 loader, int kind, y0_2 request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            loader.b.Q1(V0_2.a(loader.a, request));
        } catch (RemoteException e) {
            p1.g.e("Failed to load ad.", e);
        }
    }
}

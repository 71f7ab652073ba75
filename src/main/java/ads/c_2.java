package ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.W7;
import com.google.android.gms.internal.ads.u8;

import l1.C_2;
import l1.V0_2;
import l1.y0_2;

public final class c_2 {

    public final Context a;

    public final C_2 b;

    public c_2(Context context, C_2 client) {
        this.a = context;
        this.b = client;
    }

    public final void a(AdRequestHolder requestHolder) {
        y0_2 adRequest = requestHolder.request;
        Context context = this.a;
        W7.a(context);
        // When both flags hold, loading moves to the background executor and returns at once;
        // otherwise it loads on the calling thread.
        if (((Boolean) u8.c.t()).booleanValue()
                && ((Boolean) config.FlagHolder.instance.flags.isEnabled(W7.ka)).booleanValue()) {
            executors.ThreadPools.background.execute(new p_2(this, 0, adRequest));
            return;
        }
        // A RemoteException is logged and swallowed, so the caller never sees a failed load.
        try {
            b.Q1(V0_2.a(context, adRequest));
        } catch (RemoteException e) {
            p1.g.e("Failed to load ad.", e);
        }
    }
}

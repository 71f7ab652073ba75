/*
 * Rejects a null context with NullPointerException, then keeps the context and the F_2 built by
 * l1.j_2's d(context, false) from the shared l1.p_2.f.b, the id and a new bb.
 */
package ads;

import H1.A_2;

import android.content.Context;

import com.google.android.gms.internal.ads.bb;

import l1.F_2;

public final class b_2 {
    public final Context a;
    public final F_2 b;

    public b_2(Context context, String id) {
        A_2.i(context, "context cannot be null");
        l1.n_2 client = l1.p_2.f.b;
        bb factory = new bb();
        this.b = (F_2) new l1.j_2(client, context, id, factory).d(context, false);
        this.a = context;
    }
}

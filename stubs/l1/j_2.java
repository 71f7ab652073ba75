// Stand-in for the Mobile Ads call that builds an ad loader builder client for an ad unit id.
package l1;

import android.content.Context;

import com.google.android.gms.internal.ads.bb;

public final class j_2 {
    public j_2(n_2 client, Context context, String id, bb factory) {
    }

    public F_2 d(Context context, boolean remote) {
        return new F_2();
    }
}

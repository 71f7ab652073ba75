// Stand-in for the Mobile Ads flag registry: the flags ka and Ba, off by default.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class W7 {
    public static final T7 ka = new T7(false);
    public static final T7 Ba = new T7(false);

    // No flag server to read from, so the flags keep their defaults.
    public static void a(Context context) {
    }
}

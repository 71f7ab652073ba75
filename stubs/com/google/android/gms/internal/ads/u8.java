// Stand-in for the Mobile Ads client-side flags c and j, off by default.
package com.google.android.gms.internal.ads;

public final class u8 {
    public static final T7 c = new T7(false);
    public static final T7 j = new T7(false);
}

// Stand-in for a Mobile Ads overlay event: its code (a) and overlay id (b).
package com.google.android.gms.internal.ads;

public final class Tv {
    public final int a;
    public final String b;

    public Tv(int code, String id) {
        this.a = code;
        this.b = id;
    }
}

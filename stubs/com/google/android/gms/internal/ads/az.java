// Stand-in for a Mobile Ads badness update carrying an error message (a) and its kind (b).
package com.google.android.gms.internal.ads;

public final class az {
    public final String a;
    public final int b;

    public az(String message, int kind) {
        this.a = message;
        this.b = kind;
    }
}

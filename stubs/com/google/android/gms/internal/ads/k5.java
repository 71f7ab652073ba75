// Stand-in for a Mobile Ads badness update carrying a typed report (a) and its kind (b).
package com.google.android.gms.internal.ads;

import v1.j_2;

public final class k5 {
    public final j_2 a;
    public final int b;

    public k5(j_2 report, int kind) {
        this.a = report;
        this.b = kind;
    }
}

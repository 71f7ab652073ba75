// Stand-in for the Mobile Ads event sink: c(event) takes an event; it keeps the last one.
package com.google.android.gms.internal.ads;

public class ie {
    public X3 last;

    public void c(X3 event) {
        last = event;
    }
}

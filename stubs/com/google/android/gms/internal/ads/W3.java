// Stand-in for the Mobile Ads event listener: a(event) receives one event.
package com.google.android.gms.internal.ads;

public interface W3 {
    void a(X3 event);
}

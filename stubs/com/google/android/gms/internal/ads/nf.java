// Stand-in for the Mobile Ads overlay listener: b0() is its notification.
package com.google.android.gms.internal.ads;

public interface nf {
    void b0();
}

// Stand-in for the Mobile Ads future callback: i on success, u on failure.
package com.google.android.gms.internal.ads;

public interface Ey {
    void i(Object result);

    void u(Throwable error);
}

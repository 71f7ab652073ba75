// Stand-in for the Mobile Ads overlay event callback.
package com.google.android.gms.internal.ads;

public interface Cf {
    void p(String first, int number, String second, boolean flag);
}

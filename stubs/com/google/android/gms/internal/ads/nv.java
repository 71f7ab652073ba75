// Stand-in for the Mobile Ads timing callback: b records an elapsed time, e one with a label.
package com.google.android.gms.internal.ads;

public interface nv {
    void b(int key, long startMs);

    void e(int key, long startMs, String label);
}

// Stand-in for the Mobile Ads badness reporter: u1 takes one update to report.
package com.google.android.gms.internal.ads;

public interface zE {
    void u1(Object update);
}

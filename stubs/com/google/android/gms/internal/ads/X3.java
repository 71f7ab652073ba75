// Stand-in for a Mobile Ads event passed to an event listener.
package com.google.android.gms.internal.ads;

public class X3 {
}

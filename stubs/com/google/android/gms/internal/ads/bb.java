// Stand-in for the Mobile Ads mediation adapter factory handed to the loader builder.
package com.google.android.gms.internal.ads;

public final class bb {
}

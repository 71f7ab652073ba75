// Stand-in for a Mobile Ads feature flag; with no flag server it keeps its default (t()).
package com.google.android.gms.internal.ads;

public final class T7 {
    private final boolean defaultValue;

    public T7(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Boolean t() {
        return defaultValue;
    }
}

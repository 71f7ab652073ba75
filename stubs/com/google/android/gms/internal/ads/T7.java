// Stand-in for a Mobile Ads feature flag; with no flag server to set it, it keeps its default.
package com.google.android.gms.internal.ads;

public final class T7 {
    public boolean value;

    public T7(boolean defaultValue) {
        this.value = defaultValue;
    }

    public Boolean t() {
        return value;
    }
}

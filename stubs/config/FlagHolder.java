// Stand-in for the Mobile Ads flag lookup: flags.isEnabled(flag) gives the flag's value.
package config;

import com.google.android.gms.internal.ads.T7;

public final class FlagHolder {
    public static final FlagHolder instance = new FlagHolder();
    public final Flags flags = new Flags();

    public static final class Flags {
        public Boolean isEnabled(T7 flag) {
            return flag.t();
        }
    }
}

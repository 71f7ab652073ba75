// Stand-in for a loaded Mobile Ads interstitial; with no ad server none is ever loaded.
package interstitial;

import android.app.Activity;

public abstract class LoadedAd {
    public abstract void show(Activity activity);
}

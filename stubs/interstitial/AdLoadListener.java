// Stand-in for the Mobile Ads interstitial load callback.
package interstitial;

import ads.AdLoadError;

public abstract class AdLoadListener {
    public abstract void onLoaded(Object ad);

    public abstract void onLoadFailed(AdLoadError error);
}

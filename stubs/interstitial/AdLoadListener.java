// Stand-in for the Mobile Ads interstitial load callback.
package interstitial;

import ads.i_2;

public abstract class AdLoadListener {
    public abstract void onLoaded(Object ad);

    public abstract void onLoadFailed(i_2 error);
}

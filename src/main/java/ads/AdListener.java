/*
 * Abstract base for ad-event callbacks: every hook except the failure handler has an empty body,
 * so subclasses override only what they need.
 */
package ads;

/**
 * Subclasses must implement onAdFailedToLoad; every other callback defaults to doing nothing.
 */
public abstract class AdListener {

    public void a() {}

    public abstract void onAdFailedToLoad(AdLoadError result);

    public void f() {}

    public void onAdLoaded() {}

    public void onAdOpened() {}

    public void q() {}
}

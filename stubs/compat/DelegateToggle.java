// Stand-in for the drawer toggle delegate of an AppCompat activity delegate: it shows the
// indicator on the action bar of the delegate's activity.
package compat;

import helpers.ActivityToggle;

/**
 * It goes through the framework ActionBar, not the AppCompat support action bar that the real
 * delegate toggle uses.
 */
public final class DelegateToggle extends ActivityToggle {
    public DelegateToggle(DelegateImpl delegate) {
        super(delegate.activity, 0);
    }
}

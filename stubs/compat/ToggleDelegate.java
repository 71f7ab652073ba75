// Stand-in for the drawer toggle's delegate: where the toggle shows its indicator.
// getThemedContext() = the context to style the indicator with, initIndicator() = show the
// hamburger indicator, setDescription(res) = the indicator's content description.
package compat;

import android.content.Context;

public interface ToggleDelegate {
    Context getThemedContext();

    void initIndicator();

    void setDescription(int resId);
}

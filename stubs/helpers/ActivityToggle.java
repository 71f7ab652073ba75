// Stand-in for the drawer toggle delegate of a plain activity: hands on to the framework
// ActionBar of the activity (it does nothing when the activity has none).
package helpers;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;

import compat.ToggleDelegate;
import graphics.ArrowDrawable;

public class ActivityToggle implements ToggleDelegate {
    private final Activity activity;

    /** The kind comes from the caller; this stand-in has only the one. */
    public ActivityToggle(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public Context getThemedContext() {
        ActionBar bar = activity.getActionBar();
        return bar != null ? bar.getThemedContext() : activity;
    }

    @Override
    public void initIndicator() {
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(new ArrowDrawable(getThemedContext()));
        }
    }

    @Override
    public void setDescription(int resId) {
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeActionContentDescription(resId);
        }
    }
}

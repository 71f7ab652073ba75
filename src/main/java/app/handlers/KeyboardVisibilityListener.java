/*
 * Infers soft keyboard visibility on each global layout by comparing the watched view's height
 * with its root view's, and reports the result to the activity.
 */
package app.handlers;

import android.view.View;
import android.view.ViewTreeObserver;

import com.voicenotebook.srtspeaker.MainActivity;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;
    public final View view;

    public KeyboardVisibilityListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        View view = this.view;
        // This is the fraction of the root height the view lacks, e.g. root 2000 and view 1400
        // give 0.3, above 0.25, so the keyboard counts as shown.
        float heightDiff = (view.getRootView().getHeight() - view.getHeight()) /
            ((float) view.getRootView().getHeight());
        MainActivity activity = this.activity;
        if (heightDiff > 0.25f)
            activity.setKeyboardHidden(false);
        else
            activity.setKeyboardHidden(true);
    }
}

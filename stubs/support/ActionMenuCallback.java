// Stand-in for the toolbar action bar's menu click listener: it hands menu clicks to the window
// callback (the activity) of the action bar it wraps.
package support;

import android.view.Window;

import widget.MenuSource;

public class ActionMenuCallback implements MenuSource {
    public final Bar wrapped;

    public ActionMenuCallback(Bar wrapped) {
        this.wrapped = wrapped;
    }

    /** The toolbar action bar: listener is the window callback that gets its menu clicks. */
    public static class Bar {
        public final Window.Callback listener;

        public Bar(Window.Callback listener) {
            this.listener = listener;
        }
    }
}

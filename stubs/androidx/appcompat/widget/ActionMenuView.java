// Stand-in for the AppCompat action menu view, on the framework LinearLayout: M = its presenter,
// O = the presenter callback for menu changes, T = the callback for item selections.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import menu.MenuChangeListener;
import widget.ToolbarCallback;

public class ActionMenuView extends LinearLayout {
    public m.l_2 M;
    public MenuChangeListener O;
    public ToolbarCallback T;

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the AndroidX view helper: b hands the insets on to the view's framework dispatch;
// tagMap is its per-view map (views.ViewHelper is this class).
package M;

import android.view.View;

import java.util.WeakHashMap;

public class Q_2 {
    public static final WeakHashMap<View, Object> tagMap = new WeakHashMap<>();

    public static void b(View view, v0_2 insets) {
        view.dispatchApplyWindowInsets(insets.a.insets);
    }
}

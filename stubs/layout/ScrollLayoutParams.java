// Stand-in for the RecyclerView layout params under the billing adapter's names: it is o0.G_2,
// with insets = its decoration insets b.
package layout;

import android.graphics.Rect;

import o0.G_2;

public class ScrollLayoutParams extends G_2 {
    public final Rect insets = b;

    public ScrollLayoutParams(int width, int height) {
        super(width, height);
    }
}

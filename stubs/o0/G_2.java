// Stand-in for the RecyclerView layout params: margins plus b, the item's decoration insets.
package o0;

import android.graphics.Rect;
import android.view.ViewGroup;

public class G_2 extends ViewGroup.MarginLayoutParams {
    public final Rect b = new Rect();

    public G_2(int width, int height) {
        super(width, height);
    }
}

// Stand-in for the Material ScrimInsetsFrameLayout, on the framework FrameLayout: u = the window
// insets last applied, t = the foreground drawn over them.
package r2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class t_2 extends FrameLayout {
    public Rect u;
    public Drawable t;

    public t_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the CoordinatorLayout layout params: behavior is the child's behavior (none in
// this app).
package coordinator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BehaviorParams extends FrameLayout.LayoutParams {
    public Object behavior;

    public BehaviorParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BehaviorParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}

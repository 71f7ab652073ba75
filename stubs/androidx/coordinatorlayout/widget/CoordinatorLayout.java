// Stand-in for the CoordinatorLayout, on the framework FrameLayout: children get BehaviorParams;
// G = the last window insets applied, H = whether they had a top inset.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import coordinator.BehaviorParams;
import views.WindowInsetsState;

/**
 * Children are measured and placed as FrameLayout does, whereas the library CoordinatorLayout lets
 * each child's Behavior measure and lay it out first.
 */
public class CoordinatorLayout extends FrameLayout {
    public WindowInsetsState G;
    public boolean H;

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new BehaviorParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new BehaviorParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new BehaviorParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof BehaviorParams;
    }
}

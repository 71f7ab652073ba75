// Stand-in for the AndroidX DrawerLayout, on the framework FrameLayout: the first child is the
// content, the second (placed by its layout_gravity) is the drawer, hidden until opened. Opening
// and closing are immediate; the open drawer dims the content, and a touch outside it closes it.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import navigation.DrawerCallback;

public class DrawerLayout extends FrameLayout {
    private final List<DrawerCallback> listeners = new ArrayList<>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == drawer()) {
            child.setVisibility(GONE);
        }
    }

    /**
     * The drawer is whatever child sits at index 1, whatever its gravity, whereas the library
     * DrawerLayout picks drawers by their layout_gravity.
     */
    private View drawer() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public void addDrawerListener(DrawerCallback listener) {
        listeners.add(listener);
    }

    public boolean isOpen() {
        View drawer = drawer();
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * The drawer appears at once with a single slide of 1f, whereas the library slides it in over
     * an animation and reports each offset in between.
     */
    public void open() {
        View drawer = drawer();
        if (drawer == null || isOpen()) {
            return;
        }
        drawer.setVisibility(VISIBLE);
        for (DrawerCallback listener : new ArrayList<>(listeners)) {
            listener.onDrawerSlide(1f);
            listener.onDrawerOpened(drawer);
        }
    }

    /** Closes the drawer when it is open. */
    public void c() {
        if (!isOpen()) {
            return;
        }
        View drawer = drawer();
        drawer.setVisibility(GONE);
        for (DrawerCallback listener : new ArrayList<>(listeners)) {
            listener.onDrawerSlide(0f);
            listener.onDrawerClosed(drawer);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == getChildAt(0) && isOpen()) {
            canvas.drawColor(0x99000000);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isOpen() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect bounds = new Rect();
            drawer().getHitRect(bounds);
            if (!bounds.contains((int) event.getX(), (int) event.getY())) {
                c();
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}

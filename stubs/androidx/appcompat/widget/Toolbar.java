// Stand-in for the AppCompat Toolbar, on the framework LinearLayout: a navigation button, a title
// and an action menu view t. c0 = its menu host, e0 = its menu click listener, k0 = its menu
// builder callback.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import M.MenuHostHelper;
import widget.MenuSource;

public class Toolbar extends LinearLayout {
    public final ActionMenuView t;
    public final MenuHostHelper c0 = new MenuHostHelper();
    public MenuSource e0;
    public l.j_2 k0;

    private final ImageButton navButton;
    private final TextView titleView;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (56 * density));

        int buttonSize = (int) (48 * density);
        navButton = new ImageButton(context);
        navButton.setBackground(null);
        navButton.setScaleType(ImageButton.ScaleType.CENTER);
        addView(navButton, new LayoutParams(buttonSize, buttonSize));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setSingleLine(true);
        titleView.setPadding((int) (16 * density), 0, 0, 0);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        t = new ActionMenuView(context, null);
        addView(t, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null icon leaves the button in place with no image, whereas the library Toolbar removes
     * its navigation button for a null icon.
     */
    public void setNavigationIcon(Drawable icon) {
        navButton.setImageDrawable(icon);
    }

    public void setNavigationContentDescription(int resId) {
        navButton.setContentDescription(resId != 0 ? getContext().getText(resId) : null);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        navButton.setOnClickListener(listener);
    }

    /**
     * An empty title leaves an empty TextView in the row, whereas the library Toolbar removes its
     * title view when the title is empty.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}

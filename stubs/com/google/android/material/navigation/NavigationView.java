// Stand-in for the Material NavigationView: the drawer's menu as a scrolling column of clickable
// rows, one per item of the menu inflated by inflateMenu. A row click goes to the adapter that
// handles drawer items; C_3 is the listener set by setNavigationItemSelectedListener, B_3 the
// presenter holding the menu view.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ads.CallbackAdapter;
import l.l_2;
import r2.q_2;
import r2.t_2;

public class NavigationView extends t_2 {
    public OnNavigationItemSelectedListener C_3;
    public final q_2 B_3 = new q_2();

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorBackground});
            setBackgroundColor(a.getColor(0, Color.WHITE));
            a.recycle();
        }
        setClickable(true);
        LinearLayout menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        menuView.addView(header);
        B_3.t = menuView;
        B_3.u = header;
        ScrollView scroll = new ScrollView(context);
        scroll.addView(menuView);
        addView(scroll);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        C_3 = listener;
    }

    /** Inflates the menu resource and shows its visible items as rows, replacing earlier rows. */
    public void inflateMenu(int menuRes) {
        Context context = getContext();
        l_2 menu = new l_2(context);
        new MenuInflater(context).inflate(menuRes, menu);
        LinearLayout menuView = (LinearLayout) B_3.t;
        menuView.removeViews(1, menuView.getChildCount() - 1);
        float density = getResources().getDisplayMetrics().density;
        TypedValue background = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            // Each row shows only the item's title at a fixed size, whereas the Material
            // NavigationView also draws item icons, checked-state highlighting and submenu group
            // headers, none of which appear here.
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (48 * density));
            row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            if (background.resourceId != 0) {
                row.setBackgroundResource(background.resourceId);
            }
            row.setOnClickListener(v -> new CallbackAdapter(this, 0).f(menu, item));
            menuView.addView(row);
        }
    }

    /** The listener told about drawer item selections (the activity the adapter hands items to). */
    public interface OnNavigationItemSelectedListener {
    }
}

// Stand-in for the Material click listener the drawer toggle puts on the toolbar's navigation
// button: kind 1 opens the toggle's drawer when it is closed, and closes it otherwise.
package com.google.android.material.datepicker;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.handlers.DrawerToggleListener;

public final class k_2 implements View.OnClickListener {
    private final DrawerToggleListener toggle;
    private final int kind;

    public k_2(DrawerToggleListener toggle, int kind) {
        this.toggle = toggle;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            DrawerLayout drawer = toggle.drawer;
            if (drawer.isOpen()) {
                drawer.c();
            } else {
                drawer.open();
            }
        }
    }
}

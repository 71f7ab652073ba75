/*
 * Keeps a drawer's navigation indicator in step with the drawer. The constructor picks a toggle
 * delegate from the toolbar or the hosting activity, and the drawer callbacks feed slide offsets
 * and open or closed events into an ArrowDrawable. Opening swaps the accessibility description to
 * the close text and hides the soft keyboard through the activity, while closing restores the open
 * text. setArrowProgress is the shared path that updates the drawable.
 */
package app.handlers;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.voicenotebook.srtspeaker.MainActivity;
import com.voicenotebook.srtspeaker.R;

import compat.DelegateImpl;
import compat.DelegateProvider;
import compat.DelegateToggle;
import compat.ToggleDelegate;
import graphics.ArrowDrawable;
import helpers.ActivityToggle;
import navigation.DrawerCallback;
import widgets.ToolbarToggle;

public final class DrawerToggleListener implements DrawerCallback {
    public final ToggleDelegate drawerDelegate;
    public final DrawerLayout drawer;
    public final int openDescRes;
    public final int closeDescRes;
    public final ArrowDrawable arrowDrawable;

    public boolean flipped;
    public final MainActivity activity;

    /**
     * A given toolbar takes precedence; otherwise the delegate comes from the activity's AppCompat
     * delegate if it implements DelegateProvider, and from a plain activity-based toggle if not.
     */
    public DrawerToggleListener(MainActivity activity, Activity act, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.activity = activity;
        this.flipped = false;
        if (toolbar != null) {
            this.drawerDelegate = new ToolbarToggle(toolbar);
            toolbar.setNavigationOnClickListener(new com.google.android.material.datepicker.k_2(this, 1));
        } else if (act instanceof DelegateProvider) {
            DelegateImpl delegate = ((AppCompatActivity) ((DelegateProvider) act)).getDelegate();
            this.drawerDelegate = new DelegateToggle(delegate);
        } else {
            this.drawerDelegate = new ActivityToggle(act, 29);
        }

        this.drawer = drawerLayout;
        this.openDescRes = R.string.drawer_open;
        this.closeDescRes = R.string.drawer_close;
        // The drawable is built from the delegate's themed context, so the delegate must be chosen
        // before this line.
        this.arrowDrawable = new ArrowDrawable(this.drawerDelegate.getThemedContext());
        this.drawerDelegate.initIndicator();

    }

    @Override
    public final void onDrawerSlide(float f) {
        // Offsets outside 0..1 are clamped, e.g. 1.2 becomes 1.0 and -0.1 becomes 0.0.
        this.setArrowProgress(Math.min(1.0f, Math.max(0.0f, f)));
    }

    @Override
    public final void onDrawerOpened(View view) {
        this.setArrowProgress(1.0f);
        this.drawerDelegate.setDescription(this.closeDescRes);
        this.activity.showKeyboard(false);
    }

    @Override
    public final void onDrawerClosed(View view) {
        this.setArrowProgress(0.0f);
        this.drawerDelegate.setDescription(this.openDescRes);
    }

    /**
     * The mirrored flag changes only at the exact ends 0 and 1, so mid-slide values keep the
     * direction set by the last full open or close. Each field write invalidates the drawable only
     * when the value actually differs.
     */
    public final void setArrowProgress(float f) {
        ArrowDrawable arrowDrawable = this.arrowDrawable;
        if (f == 1.0f) {
            if (!arrowDrawable.mirrored) {
                arrowDrawable.mirrored = true;
                arrowDrawable.invalidateSelf();
            }
        } else if (f == 0.0f) {
            if (arrowDrawable.mirrored) {
                arrowDrawable.mirrored = false;
                arrowDrawable.invalidateSelf();
            }
        }

        if (arrowDrawable.progress != f) {
            arrowDrawable.progress = f;
            arrowDrawable.invalidateSelf();
        }

    }
}

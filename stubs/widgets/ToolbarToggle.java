// Stand-in for the drawer toggle delegate of a Toolbar: the indicator is the toolbar's
// navigation button.
package widgets;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import compat.ToggleDelegate;
import graphics.ArrowDrawable;

public final class ToolbarToggle implements ToggleDelegate {
    private final Toolbar toolbar;

    public ToolbarToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public Context getThemedContext() {
        return toolbar.getContext();
    }

    @Override
    public void initIndicator() {
        toolbar.setNavigationIcon(new ArrowDrawable(getThemedContext()));
    }

    @Override
    public void setDescription(int resId) {
        toolbar.setNavigationContentDescription(resId);
    }
}

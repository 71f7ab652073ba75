// Stand-in for the AppCompat menu builder: the framework menu builder holds and inflates the
// items; k() and c(boolean) are the root-menu and close calls under their AppCompat names.
package l;

import android.content.Context;

import com.android.internal.view.menu.MenuBuilder;

import menu.MenuModel;

public class l_2 extends MenuBuilder implements MenuModel {
    public l_2(Context context) {
        super(context);
    }

    /** The root menu: this menu itself; a submenu answers its parent's root. */
    public l_2 k() {
        return this;
    }

    /** Closes this menu; with allMenusAreClosing the menus above it close as well. */
    public void c(boolean allMenusAreClosing) {
        close(allMenusAreClosing);
    }
}

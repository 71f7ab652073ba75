// Stand-in for the menu builder callback an ActionMenuView hands item selections to (true when
// handled).
package widget;

import android.view.MenuItem;

import menu.MenuModel;

public interface ToolbarCallback {
    boolean onMenuItemSelected(MenuModel menuModel, MenuItem item);
}

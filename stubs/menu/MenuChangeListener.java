// Stand-in for the AppCompat menu presenter callback an ActionMenuView hands menu changes to.
package menu;

public interface MenuChangeListener {
    void onMenuChanged(MenuModel menuModel);
}

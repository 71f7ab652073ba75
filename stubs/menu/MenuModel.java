// Stand-in for the AppCompat menu builder, under the name the billing adapter uses: l.l_2 is
// that menu and implements this type, so every l.l_2 menu is a MenuModel.
package menu;

public interface MenuModel {
}

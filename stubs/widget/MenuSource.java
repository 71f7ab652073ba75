// Stand-in for the Toolbar's menu item click listener type (the field e0 of the Toolbar).
package widget;

public interface MenuSource {
}

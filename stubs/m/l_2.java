// Stand-in for the AppCompat action menu presenter: x = its callback, v = its own menu,
// R = the item id of the submenu last opened, f() = whether the overflow menu is showing.
package m;

import l.w_2;

public class l_2 {
    public w_2 x;
    public l.l_2 v;
    public int R;
    /** Set while the overflow menu is shown. */
    public boolean overflowShowing;

    public boolean f() {
        return overflowShowing;
    }
}

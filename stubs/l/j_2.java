// Stand-in for the AppCompat menu builder callback: f = an item was selected (true when handled),
// k = the menu changed mode.
package l;

import android.view.MenuItem;

public interface j_2 {
    boolean f(l_2 menu, MenuItem item);

    void k(l_2 menu);
}

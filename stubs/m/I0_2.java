// Stand-in for the AppCompat menu item hover listener: m = the pointer entered an item, g = it left.
package m;

import l.l_2;
import l.n_2;

public interface I0_2 {
    void g(l_2 menu, n_2 item);

    void m(l_2 menu, n_2 item);
}

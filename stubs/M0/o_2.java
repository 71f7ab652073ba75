// Stand-in for the cascading popup's delayed hover action: closes the menu opened after the
// hovered one, then performs the hovered item (which opens its submenu, if it has one).
package M0;

import android.view.Menu;

import ads.CallbackAdapter;
import l.e_2;
import l.l_2;
import l.n_2;

public final class o_2 implements Runnable {
    private final e_2 next;
    private final n_2 item;
    private final l_2 menu;

    /** The adapter and the kind (11) come from the caller; this stand-in needs neither. */
    public o_2(CallbackAdapter owner, e_2 next, n_2 item, l_2 menu, int kind) {
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            next.b.c(false);
        }
        menu.performIdentifierAction(item.a, Menu.FLAG_PERFORM_NO_CLOSE);
    }
}

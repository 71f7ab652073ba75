// Stand-in for the RecyclerView layout manager, handing on to the view group it lays out:
// o = the height it lays out in, D() and G() = that view's bottom and top padding, u(i) = child i.
package o0;

import android.view.View;
import android.view.ViewGroup;

public class F_2 {
    public final ViewGroup host;
    public int o;

    public F_2(ViewGroup host) {
        this.host = host;
    }

    public int D() {
        return host.getPaddingBottom();
    }

    public int G() {
        return host.getPaddingTop();
    }

    public View u(int index) {
        return host.getChildAt(index);
    }
}

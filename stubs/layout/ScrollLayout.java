// Stand-in for the RecyclerView layout manager under the billing adapter's names: it is o0.F_2,
// with totalRange = the width of the content, getVisibleRange() = the width of the view.
package layout;

import android.view.View;
import android.view.ViewGroup;

import o0.F_2;

public class ScrollLayout extends F_2 {
    public int totalRange;

    public ScrollLayout(ViewGroup host) {
        super(host);
    }

    public int getItemCount() {
        return host.getChildCount();
    }

    public View getItemAt(int index) {
        return u(index);
    }

    public int getVisibleRange() {
        return host.getWidth();
    }
}

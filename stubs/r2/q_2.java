// Stand-in for the Material navigation menu presenter: t = the menu view (header, then the item
// rows), u = the header container, S = the top inset last applied, Q = whether the top inset is
// applied when there is no header.
package r2;

import android.view.View;
import android.view.ViewGroup;

public class q_2 {
    public View t;
    public ViewGroup u;
    public int S;
    public boolean Q = true;
}

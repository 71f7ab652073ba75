// Stand-in for the AppCompat submenu builder: a menu opened from item A of the parent menu z.
package l;

import android.content.Context;

public class D_2 extends l_2 {
    public final l_2 z;
    public final n_2 A;

    public D_2(Context context, l_2 parent, n_2 item) {
        super(context);
        this.z = parent;
        this.A = item;
    }

    @Override
    public l_2 k() {
        return z.k();
    }
}

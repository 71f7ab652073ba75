// Stand-in for the RecyclerView bounds-check callback (vertical): n() parent start, d() parent
// end, h(view) child start, o(view) child end, l(i) child i.
package o0;

import android.view.View;

public interface d0_2 {
    int d();

    int h(View view);

    View l(int index);

    int n();

    int o(View view);
}

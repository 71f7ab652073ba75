// Stand-in for the AndroidX listener that applies window insets to a view.
package M;

import android.view.View;

public interface r_2 {
    v0_2 r(View view, v0_2 insets);
}

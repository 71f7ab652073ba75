// Stand-in for the AndroidX Insets class: only its empty value e, as the framework Insets the
// insets stand-ins hand on to.
package E;

import android.graphics.Insets;

public final class c_2 {
    public static final Insets e = Insets.NONE;
}

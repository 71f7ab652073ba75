// Stand-in for the AndroidX window-insets implementation: holds the framework WindowInsets.
// j() = the system window insets, c() = the insets with those consumed.
package M;

import android.graphics.Insets;
import android.view.WindowInsets;

public class t0_2 {
    final WindowInsets insets;

    t0_2(WindowInsets insets) {
        this.insets = insets;
    }

    public Insets j() {
        return insets.getSystemWindowInsets();
    }

    public v0_2 c() {
        return new v0_2(insets.consumeSystemWindowInsets());
    }

    public boolean hasInsets() {
        return insets.hasInsets();
    }
}

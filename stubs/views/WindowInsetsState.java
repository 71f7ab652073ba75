// Stand-in for the AndroidX window insets under the billing adapter's names: it is M.v0_2, with
// root = its implementation a and getSystemWindowInsetTop() = d().
package views;

import android.view.WindowInsets;

import M.t0_2;
import M.v0_2;

public class WindowInsetsState extends v0_2 {
    public final t0_2 root = a;

    public WindowInsetsState(WindowInsets insets) {
        super(insets);
    }

    public int getSystemWindowInsetTop() {
        return d();
    }
}

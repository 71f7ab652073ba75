// Stand-in for the AndroidX window insets, on the framework WindowInsets: a() bottom, b() left,
// c() right, d() top of the system window insets; equal when the framework insets are equal.
package M;

import android.view.WindowInsets;

public class v0_2 {
    public final t0_2 a;

    public v0_2(WindowInsets insets) {
        this.a = new t0_2(insets);
    }

    public int a() {
        return a.j().bottom;
    }

    public int b() {
        return a.j().left;
    }

    public int c() {
        return a.j().right;
    }

    public int d() {
        return a.j().top;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof v0_2 && a.insets.equals(((v0_2) other).a.insets);
    }

    @Override
    public int hashCode() {
        return a.insets.hashCode();
    }
}

// Stand-in for the fragment manager's menu provider a Toolbar's menu host holds: a is the
// fragment manager side, t() = prepare the menu, p() = an item was selected (true when a
// fragment took it).
package androidx.fragment.app;

public class z_2 {
    public final Host a;

    public z_2(Host a) {
        this.a = a;
    }

    public interface Host {
        void t();

        boolean p();
    }
}

// Stand-in for the AppCompat menu item: only its id a, the one member the callers read.
package l;

public class n_2 {
    public final int a;

    public n_2(int id) {
        this.a = id;
    }
}

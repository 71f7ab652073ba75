// Stand-in for the cascading popup's record of one open menu: b is that menu.
package l;

public class e_2 {
    public final l_2 b;

    public e_2(l_2 menu) {
        this.b = menu;
    }
}

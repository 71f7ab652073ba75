// Stand-in for the AppCompat menu presenter callback: b = a menu closed, j = a submenu is about
// to open (true when the callback takes it).
package l;

public interface w_2 {
    void b(l_2 menu, boolean allMenusAreClosing);

    boolean j(l_2 menu);
}

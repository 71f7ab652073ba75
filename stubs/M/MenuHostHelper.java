// Stand-in for the AndroidX menu host helper a Toolbar keeps: v = the menu providers (one per
// fragment manager) that see the toolbar's menu.
package M;

import androidx.fragment.app.z_2;

import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
    public final CopyOnWriteArrayList<z_2> v = new CopyOnWriteArrayList<>();
}

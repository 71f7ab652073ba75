// Stand-in for the AppCompat cascading menu popup: z posts the hover actions on the main thread,
// B lists the open menus, outermost first.
package l;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    public final Handler z = new Handler(Looper.getMainLooper());
    public final List<e_2> B = new ArrayList<>();
}

// Stand-in for the DrawerLayout drawer listener: the slide offset (0 closed to 1 open), and the
// drawer view once fully opened or closed.
package navigation;

import android.view.View;

public interface DrawerCallback {
    void onDrawerSlide(float offset);

    void onDrawerOpened(View drawer);

    void onDrawerClosed(View drawer);
}

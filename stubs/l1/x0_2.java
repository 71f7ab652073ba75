// Stand-in for the Mobile Ads request builder: network extras by adapter class name (b) and
// test device ids (d).
package l1;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class x0_2 {
    public final Bundle b = new Bundle();
    public final List<String> d = new ArrayList<>();
}

// Stand-in for the built Mobile Ads request: a copy of the builder's extras and test devices.
package l1;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class y0_2 {
    public final Bundle b;
    public final List<String> d;

    public y0_2(x0_2 builder) {
        this.b = new Bundle(builder.b);
        this.d = new ArrayList<>(builder.d);
    }
}

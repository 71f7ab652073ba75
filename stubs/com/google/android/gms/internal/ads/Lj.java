// Stand-in for the Mobile Ads badness reporter; it keeps every update it is given, in order.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public class Lj implements zE {
    public final List<Object> updates = new ArrayList<>();

    @Override
    public void u1(Object update) {
        updates.add(update);
    }
}

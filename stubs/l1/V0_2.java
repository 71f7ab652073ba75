// Stand-in for the Mobile Ads request parcel that the client receives for a load.
package l1;

import android.content.Context;

public final class V0_2 {
    public final y0_2 a;

    private V0_2(y0_2 request) {
        this.a = request;
    }

    public static V0_2 a(Context context, y0_2 request) {
        return new V0_2(request);
    }
}

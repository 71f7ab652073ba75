// Stand-in for the Mobile Ads client logger: e(message, error) logs an error.
package p1;

import android.util.Log;

public final class g {
    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}

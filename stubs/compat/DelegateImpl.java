// Stand-in for the AppCompat activity delegate: here only the activity it serves.
package compat;

import android.app.Activity;

public class DelegateImpl {
    public final Activity activity;

    public DelegateImpl(Activity activity) {
        this.activity = activity;
    }
}

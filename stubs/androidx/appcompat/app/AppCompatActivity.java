// Stand-in for the AppCompatActivity, on the framework Activity: getDelegate() gives its
// AppCompat delegate (made on first use).
package androidx.appcompat.app;

import android.app.Activity;

import compat.DelegateImpl;
import compat.DelegateProvider;

public class AppCompatActivity extends Activity implements DelegateProvider {
    private DelegateImpl delegate;

    public DelegateImpl getDelegate() {
        if (delegate == null) {
            delegate = new DelegateImpl(this);
        }
        return delegate;
    }
}

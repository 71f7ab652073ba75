// Stand-in for the AppCompatActivity, on the framework Activity: getDelegate() gives its
// AppCompat delegate (made on first use).
package f;

import android.app.Activity;

import compat.DelegateImpl;
import compat.DelegateProvider;

public class n_2 extends Activity implements DelegateProvider {
    private DelegateImpl delegate;

    public DelegateImpl getDelegate() {
        if (delegate == null) {
            delegate = new DelegateImpl(this);
        }
        return delegate;
    }
}

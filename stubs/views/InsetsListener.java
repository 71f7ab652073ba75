// Stand-in for the AndroidX listener that applies window insets, as the billing adapter names it.
package views;

import android.view.View;

public interface InsetsListener {
    WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets);
}

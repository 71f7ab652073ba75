// Stand-in for the RecyclerView bounds-check callback (horizontal), as the billing adapter names it.
package layout;

import android.view.View;

public interface ScrollRangeProvider {
    int getChildCount();

    int getLeftInset(View view);

    int getRightInset(View view);

    int getScrollRange();

    View getChildAt(int index);
}

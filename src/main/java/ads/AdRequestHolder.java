/*
 * Wraps the adapter's target in a y0_2 request, built once at construction and never replaced
 * afterwards.
 */
package ads;

import l1.x0_2;
import l1.y0_2;

public final class AdRequestHolder {
    public final y0_2 request;

    public AdRequestHolder(CallbackAdapter builder) {
        // The adapter's target must be an x0_2, or this cast throws.
        this.request = new y0_2((x0_2) builder.target);
    }
}

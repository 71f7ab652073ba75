package ads;

import l1.x0_2;
import l1.y0_2;

public final class e_2 {
    public final y0_2 a;

    public e_2(CallbackAdapter builder) {
        // The adapter's target must be an x0_2, or this cast throws.
        this.a = new y0_2((x0_2) builder.target);
    }
}

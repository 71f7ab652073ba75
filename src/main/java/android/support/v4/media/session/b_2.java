// The purchase-signature check. The project has no licence key and makes none, so no signature can
// be verified: P refuses every purchase (returns false). There is deliberately no way around it.
package android.support.v4.media.session;

import java.io.IOException;

public final class b_2 {
    private b_2() {
    }

    /**
     * Both arguments are ignored and the declared IOException is never thrown, so the constant
     * result alone decides every call.
     */
    public static boolean P(String json, String signature) throws IOException {
        return false;
    }
}

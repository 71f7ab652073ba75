// Stand-in for the Mobile Ads preconditions: i(reference, message) rejects a null reference.
package H1;

public final class A_2 {
    public static <T> T i(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}

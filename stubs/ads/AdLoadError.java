// Stand-in for the Mobile Ads load error: the code and message a failed load reports.
package ads;

public final class AdLoadError {
    public final int a;
    public final String b;

    public AdLoadError(int code, String message) {
        this.a = code;
        this.b = message;
    }

    @Override
    public String toString() {
        return "LoadAdError(" + a + ", " + b + ")";
    }
}

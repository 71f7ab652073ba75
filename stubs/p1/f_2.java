// Stand-in for the Mobile Ads client utilities; b is the shared instance.
package p1;

public final class f_2 {
    public static final f_2 b = new f_2();
}

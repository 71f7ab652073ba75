// Stand-in for the Mobile Ads overlay: w is its listener, told through b0().
package n1;

import com.google.android.gms.internal.ads.nf;

public class b_2 {
    public nf w;
}

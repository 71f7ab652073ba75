// Stand-in for the Mobile Ads banner view: a FrameLayout whose loads go through the ad loader
// (ads.c_2) to the ad client, which has no ad server and fails each load through the listener.
package ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import l1.C_2;

public class AdView extends FrameLayout {
    private final C_2 client = new C_2();
    private final c_2 loader;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader = new c_2(context, client);
    }

    public void setAdListener(AdListener listener) {
        client.listener = listener;
    }

    public void loadAd(AdRequestHolder requestHolder) {
        loader.a(requestHolder);
    }
}

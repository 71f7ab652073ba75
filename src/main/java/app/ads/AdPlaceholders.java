/*
 * A single static lookup returning a resource id; nothing is loaded or cached here.
 */
package app.ads;

import com.voicenotebook.srtspeaker.R;

/** The image shown in the banner area while no ad is loaded. */
public final class AdPlaceholders {
    public static int imageResource() {
        return R.drawable.ad_placeholder;
    }
}

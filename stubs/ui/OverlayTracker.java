// Stand-in for the Mobile Ads overlay tracker: overlay state, and report(event, params) logs
// the event and keeps the last one.
package ui;

import android.util.Log;

import java.util.Map;

public class OverlayTracker {
    public String overlayId;
    public String overlayName;
    public boolean overlayOpen;
    public String lastEvent;
    public Map<String, String> lastParams;

    public void report(String event, Map<String, String> params) {
        Log.i("OverlayTracker", event + " " + params);
        lastEvent = event;
        lastParams = params;
    }
}

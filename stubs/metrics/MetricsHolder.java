// Stand-in for the Mobile Ads metrics holder: metrics records timings and keeps the last one.
package metrics;

public class MetricsHolder {
    public final Metrics metrics = new Metrics();

    public static final class Metrics {
        public int lastKey;
        public long lastValue;
        public String lastLabel;

        public void record(int key, long value) {
            lastKey = key;
            lastValue = value;
            lastLabel = null;
        }

        public void recordWithLabel(int key, long value, String extra1, String extra2, String label) {
            lastKey = key;
            lastValue = value;
            lastLabel = label;
        }
    }
}

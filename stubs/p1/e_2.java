// Stand-in for the Mobile Ads network-log callback that writes request parameters as JSON.
package p1;

import android.util.JsonWriter;

import java.io.IOException;

public interface e_2 {
    void e(JsonWriter writer) throws IOException;
}

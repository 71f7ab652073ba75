// Stand-in for the profile installer's diagnostics callback: each result code with its data,
// and the note that the profile was compressed.
package profile;

import java.io.Serializable;

public interface SignalListener {
    void onResultReceived(int code, Serializable data);

    void onProfileCompressed();
}

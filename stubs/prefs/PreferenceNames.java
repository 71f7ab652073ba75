// Stand-in for the AndroidX preference manager's default preferences name: hands on to the
// framework PreferenceManager, so both name the same file.
package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PreferenceNames {
    public static String defaultName(Context context) {
        return PreferenceManager.getDefaultSharedPreferencesName(context);
    }
}

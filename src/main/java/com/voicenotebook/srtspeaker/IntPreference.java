/*
 * Edit-text preference backed by an int: the entered text is trimmed and parsed when saved, and
 * the stored int is turned back into text when the field is shown.
 */
package com.voicenotebook.srtspeaker;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * A number typed as text and stored as an int, the type StartClickListener reads it with.
 */
public class IntPreference extends EditTextPreference {
    public IntPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        try {
            return persistInt(Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            // Non-numeric text is not saved, and false reports that nothing was persisted.
            return false;
        }
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // Without this check an unset key would show as 0 instead of the given default.
        if (!getSharedPreferences().contains(getKey()))
            return defaultReturnValue;
        return Integer.toString(getPersistedInt(0));
    }
}

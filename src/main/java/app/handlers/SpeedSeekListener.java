/*
 * Keeps a speed label in step with one of two seek bars on a SpeechSettings screen and saves the
 * speed when a drag ends. The index picks the pair: 0 means the normal-speed bar and text, and any
 * other value means the max-speed bar and text. While the bar moves, the label shows (progress +
 * progressOffset) / 100. When the touch stops, the same value is shown again and stored as a float
 * in the app's private preferences.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.voicenotebook.srtspeaker.SpeechSettings;

public final class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener
{
public final int index;
public final SpeechSettings settings;

public SpeedSeekListener(SpeechSettings x, int i)
{
index = i;
settings = x;
}

private final void onSeekStarted(SeekBar seekBar)
{}

private final void onSeekEnded(SeekBar seekBar)
{}

@Override
public final void onProgressChanged(SeekBar value, int progress, boolean userTouched)
{
switch(index)
{
case 0:
{
// Reads the bar itself rather than progress. The sum with settings.progressOffset is divided by
// 100, so a sum of 150 shows 1.5.
float speed = (settings.normalSpeedBar.getProgress() + settings.progressOffset) / 100.0f;
settings.normalSpeedText.setText(Float.toString(speed));
return;
}

// Any index other than 0, not just 1, selects the max-speed bar and text.
default:
{
float speed = (settings.maxSpeedBar.getProgress() + settings.progressOffset) / 100.0f;
settings.maxSpeedText.setText(Float.toString(speed));
return;
}
}
}

@Override
public final void onStartTrackingTouch(SeekBar value)
{
}

/**
 * Android calls this only at the end of a user drag, so programmatic setProgress calls refresh the
 * label but never store a value.
 */
@Override
public final void onStopTrackingTouch(SeekBar value)
{
switch(index)
{
case 0:
{
float speed = (settings.normalSpeedBar.getProgress() + settings.progressOffset) / 100.0f;
settings.normalSpeedText.setText(Float.toString(speed));
// Both branches write to the same preferences file under separate keys, NORMAL_SPEED and
// MAX_SPEED, and apply() commits asynchronously.
SharedPreferences prefs = settings.getSharedPreferences("com.voicenotebook.srtspeaker", Context.MODE_PRIVATE);
SharedPreferences.Editor editor = prefs.edit();
editor.putFloat("NORMAL_SPEED", speed);
editor.apply();
return;
}

default:
{
float speed = (settings.maxSpeedBar.getProgress() + settings.progressOffset) / 100.0f;
settings.maxSpeedText.setText(Float.toString(speed));
SharedPreferences prefs = settings.getSharedPreferences("com.voicenotebook.srtspeaker", Context.MODE_PRIVATE);
SharedPreferences.Editor editor = prefs.edit();
editor.putFloat("MAX_SPEED", speed);
editor.apply();
return;
}
}
}
}

/*
 * Handles the two start-area buttons. Kind 0 forwards to the activity's secondary button handler.
 * Any other kind toggles playback. If a run is active, it stops speech and resets the controls.
 * Otherwise it reads preferences into the activity, resets counters and trace output, parses the
 * editor text as SRT into a new SubtitleCursor, and checks numbering and timing. It then either
 * starts WAV file generation or starts timed speaking. The activity's clickHandling flag is set
 * while a click is processed and is cleared on each exit branch; if it stayed set, later clicks
 * would be ignored.
 */
package app.handlers;

import prefs.PreferenceNames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.voicenotebook.srtspeaker.MainActivity;
import com.voicenotebook.srtspeaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StartClickListener implements View.OnClickListener {
    /**
     * Chooses the button role: 0 is the secondary button and every other value is the start/stop
     * button.
     */
    public final int kind;
    public final MainActivity activity;

    public StartClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.onSecondaryButtonClick();
                break;
            default:
                boolean canHandleClick;
                // Ignore the click until TTS is ready or while a previous click is handled
                canHandleClick = (activity.tts != null && activity.ttsReady) && !activity.clickHandling;
                if (!canHandleClick) break;
                // The flag is set before any work, so a second click arriving meanwhile is dropped
                // by the check above.
                activity.clickHandling = Boolean.TRUE;
                // Already running: stop and reset
                if (activity.running) {
                    // If player is speaking now -> stop and reset
                    if (activity.tts.isSpeaking())
                        activity.tts.stop();

                    // The pending timer is cancelled and dropped so no further subtitle fires
                    // after stopping.
                    if (activity.timer != null) {
                        activity.timer.cancel();
                        activity.timer = null;
                    }
                    activity.stopSpeech();
                    activity.updateControls();

                    activity.setWorking(false);
                    // Released here because this branch leaves the switch early.
                    activity.clickHandling = Boolean.FALSE;

                    break;
                }

                // Read settings from Preferences
                SharedPreferences sharedPref = activity.getSharedPreferences(
                        PreferenceNames.defaultName(activity), Context.MODE_PRIVATE);
                // Settings are reread on every start, so changes made on the settings screen apply
                // at the next run.
                activity.moveMedia = sharedPref.getBoolean("move_media", false);
                activity.compressFile = sharedPref.getBoolean("compress_file", false);
                // deleteWav is forced to false unless compression is requested, so the WAV is only
                // deleted when an M4A was asked for.
                activity.deleteWav = activity.compressFile ? sharedPref.getBoolean("delete_wav", false) : false;
                activity.ignoreTiming = sharedPref.getBoolean("ignore_timing", false);
                activity.ignoreTimingSetting = activity.ignoreTiming;
                activity.skipSubtitles = sharedPref.getBoolean("skip_subtitles", false);
                activity.useSdCard = sharedPref.getBoolean("use_sdcard", false);
                // max_diff_time defaults to 10000 when unset.
                activity.maxDiffTime = sharedPref.getInt("max_diff_time", 10000);
                activity.acceleration = sharedPref.getInt("acceleration", 0);
                // Acceleration is capped at 16, so a stored 20 becomes 16, while negative values
                // pass through unchanged.
                if (activity.acceleration > 16)
                    activity.acceleration = 16;
                activity.shortTrace = sharedPref.getBoolean("short_trace", false);

                // Speeds come from a second preferences file, and both default to 1.0.
                SharedPreferences speedPref = activity.getSharedPreferences("com.voicenotebook.srtspeaker",
                        Context.MODE_PRIVATE);
                activity.normalSpeed = speedPref.getFloat("NORMAL_SPEED", 1.0f);
                activity.maxSpeed = speedPref.getFloat("MAX_SPEED", 1.0f);
                // maxSpeed is raised to at least normalSpeed, e.g. normal 1.5 with max 1.2 yields
                // a max of 1.5.
                if (activity.maxSpeed < activity.normalSpeed)
                    activity.maxSpeed = activity.normalSpeed;

                // Per-run counters and the time shift start from zero, and lastStartedIndex starts
                // at -1.
                activity.timeShift = 0;
                activity.shiftedCount = 0;
                activity.lastStartedIndex = -1;
                activity.lateCount = 0;
                activity.skippedCount = 0;
                activity.acceleratedCount = 0;

                // Save checkbox state
                activity.fromCursor = activity.fromCursorBox.isChecked();
                activity.generateFile = activity.generateFileBox.isChecked();

                // A pause time is read only when the default engine is com.google.android.tts; any
                // other engine gets 0.
                if (activity.tts.getDefaultEngine().equalsIgnoreCase("com.google.android.tts"))
                    activity.pauseTime = sharedPref.getInt("pause_time", 0);
                else
                    activity.pauseTime = 0;

                // All cleaning options are cleared first, so options missing from the saved set do
                // not stay on from a previous run.
                for (int i=0; i< activity.cleaningOptions.length; i++)
                    activity.cleaningOptions[i] = false;

                Set<String> cleanset = sharedPref.getStringSet("text_cleaning", null);
                // With no saved set, every option except index 6 is enabled.
                if (cleanset == null) {
                    for(int i=0; i< activity.cleaningOptions.length; i++)
                        if (i != 6) {
                            activity.cleaningOptions[i] = true;
                        }
                    Log.i("kuku", "cleanset=null");
                } else {
                    Iterator<String> iterator = cleanset.iterator();
                    while (iterator.hasNext()) {
                        // Saved values are 1-based option numbers, e.g. "3" enables index 2; "0"
                        // maps to -1 and is skipped.
                        int y = Integer.parseInt(iterator.next().toString()) - 1;
                        if (y != -1)
                            activity.cleaningOptions[y] = true;
                    }
                }

                activity.setWorking(true);
                activity.showKeyboard(false);

                // Reset output state
                activity.traceView.setText("");
                activity.lastOutput = "";
                activity.traceBuilder = new StringBuilder();
                activity.traceLines = new ArrayList<>();
                activity.traceIndex = 0;
                activity.traceLineCount = 0;
                activity.traceCharCount = 0;

                // Parsing section
                final String mInput = activity.textEditor.getText().toString().trim() + "\n\n";
                if (mInput == null || mInput.length() == 0) {

                    Toast.makeText(activity, R.string.err_whatshouldispeak,Toast.LENGTH_LONG).show();
                    activity.setWorking(false);
                    activity.clickHandling = Boolean.FALSE;
                    break;
                }

                // A WEBVTT header at the first or second character offers conversion in a dialog.
                // The click is released at once because the dialog answers later through its
                // listeners.
                if (mInput.startsWith("WEBVTT") || mInput.startsWith("WEBVTT", 1)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.err_textfound);
                    builder.setMessage(R.string.confirmation);
                    builder.setPositiveButton(android.R.string.ok, new WebVttConverter(activity, mInput));
                    builder.setNegativeButton(android.R.string.no, new DialogClickListener(activity, 0));
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.show();
                    activity.setWorking(false);
                    activity.clickHandling = Boolean.FALSE;
                    break;
                }

                // The new cursor is published to the activity before parsing, so the error paths
                // leave the partly filled cursor in place.
                final SubtitleCursor textCursor = new SubtitleCursor();
                activity.subtitleCursor = textCursor;
                // Group 1 is the cue number, groups 2 and 3 are the HH:MM:SS,mmm start and end
                // stamps, and group 4 is one or more non-empty text lines, with a blank line
                // ending the block. The blank line appended to the input lets the last block
                // match. For example, a cue 7, then 00:01:02,500 --> 00:01:04,000, then Hi and a
                // blank line yields those three values and "Hi" plus its newline. Text that does
                // not fit the pattern is passed over by find.
                Matcher m = Pattern.compile("(?m)([0-9]+)(?:\\s)*" +
                            "([0-9][0-9]:[0-9][0-9]:[0-9][0-9],[0-9][0-9][0-9])\\s+-->\\s+" +
                            "([0-9][0-9]:[0-9][0-9]:[0-9][0-9],[0-9][0-9][0-9])" +
                            "(?:.*)(?:\r\n|[\n])((?:.+(?:\r\n|[\n]))+)(?:\r\n|[\n])")
                        .matcher(mInput);


                // lasti is the index of the entry just added, while lastEnd and lastStart hold the
                // previous entry's end and start times.
                int number, lastNumber=0;
                int lasti=0;
                int lastEnd=0, lastStart=0;
                boolean parseFailed = false;

                while (m.find()) {
                    // The end offset of the match in the input is stored with the entry and later
                    // compared with the editor cursor.
                    int found=m.end();
                    String numberText = m.group(1);
                    try {
                        // The pattern already guarantees digits, so this fails only on values
                        // beyond int range, such as 3000000000.
                        number = Integer.parseInt(numberText);
                    } catch(Exception e) {
                        activity.showError(activity.getString(R.string.err_parsingtext, numberText));
                        // The cursor is left on the last parsed entry before the run is abandoned.
                        if (textCursor.count > 0)
                            textCursor.index = textCursor.count - 1;

                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, Build.BRAND + "|" +
                                Build.MODEL + "|" + "wrong_number");
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "parsetexterr");
                        activity.analytics.logContent(params);
                        parseFailed = true;
                        break;
                    }
                    String s = m.group(2);
                    String t = m.group(3);
                    String txt = m.group(4);

                    // After each entry is added its number is checked. lastNumber starts at 0, so
                    // the first cue must be 1; cues 1, 2, 4 warn at 4. This warning does not stop
                    // parsing.
                    textCursor.add(numberText, s, t, txt, found, activity.normalSpeed);

                    // Subtitle numbers are expected to grow by one
                    if (number - lastNumber != 1)
                        activity.printMessage(activity.getString(R.string.err_numbering, numberText), 0);

                    // A start before the previous end is reported as an overlap but accepted.
                    if (textCursor.getStartTime(lasti) < lastEnd)
                        activity.printMessage(activity.getString(R.string.err_overlapped, numberText), 0);

                    // A start before the previous start is fatal: the error is shown and logged to
                    // analytics, and parsing stops.
                    if (textCursor.getStartTime(lasti) < lastStart) {
                        activity.reportStartError(textCursor.getTimeText(lasti), textCursor.getStartTime(lasti));
                        activity.showError(activity.getString(R.string.err_starterror,
                                textCursor.getTimeText(lasti)));
                        if (textCursor.count > 0)
                            textCursor.index = textCursor.count - 1;

                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, Build.BRAND + "|" +
                                Build.MODEL + "|" + "startoutofbounds");
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "parsetexterr");
                        activity.analytics.logContent(params);
                        parseFailed = true;
                        break;
                    }

                    lastNumber = number;
                    // endTimes is read as a raw ArrayList of Integer values.
                    lastEnd = (Integer) ((ArrayList) textCursor.endTimes).get(lasti);
                    lastStart = textCursor.getStartTime(lasti);
                    lasti++;
                }

                // After a parse failure the run does not start and the click is released.
                if (parseFailed) {
                    activity.setWorking(false);
                    activity.clickHandling = Boolean.FALSE;
                    break;
                }

                // The usage report packs device, cue count, usage stats, four Y/N flags, pause
                // time, acceleration and engine name, cut to 98 characters.
                if (textCursor.count > 0) {
                    String s = Build.BRAND + "|" + Build.MODEL + "|" + textCursor.count + "|" + activity.usageStats;
                    s = s + "|" + (activity.ignoreTiming ? "Y" : "N") + (activity.skipSubtitles ? "Y" : "N") +
                            (activity.generateFile ? "Y" : "N") + (activity.fromCursor ? "Y" : "N") +
                            "p=" + activity.pauseTime + "#" + activity.acceleration + activity.tts.getDefaultEngine();
                    s = s.substring(0, Math.min(98, s.length()));
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, s);
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ColSubtitle");
                    activity.analytics.logContent(params);
                } else {
                    // No cue matched, so the text is reported as missing and nothing starts.
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID,  Build.BRAND + "|" + Build.MODEL);
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "textmissing");
                    activity.analytics.logContent(params);

                    Toast.makeText(activity, R.string.err_whatshouldispeak, Toast.LENGTH_LONG).show();
                    activity.setWorking(false);
                    activity.clickHandling = Boolean.FALSE;
                    break;
                }

                // File generation works in subtitle mode, so the radio group is switched to match.
                if (activity.generateFile) {
                    activity.setMode(1);
                    activity.modeGroup.check(R.id.radioSubtitles);
                }
                activity.printMessage(activity.getString(R.string.err_textlength, Integer.toString(textCursor.count)), 0);

                // A value of -1 means playback starts from the top rather than at the cursor.
                int selectedSR = -1;
                if (activity.fromCursor) {
                    int selectedPosition = activity.textEditor.getSelectionStart();
                    // Picks the first cue whose match ends after the cursor offset; cues ending at
                    // 40 and 85 with the cursor at 50 select index 1.
                    for (selectedSR = 0; selectedSR < textCursor.count; selectedSR++) {
                        int start = (Integer) ((ArrayList) textCursor.textPositions).get(selectedSR);
                        if (selectedPosition < start) {
                            break;
                        }
                    }
                    // A cursor behind the last subtitle selects the last one
                    if (selectedSR >= textCursor.count)
                        selectedSR = textCursor.count - 1;
                }
                activity.currentIndex = -1;

                // File generation mode
                if (activity.generateFile) {
                    // Per-cue sample counts are collected fresh for each generated file.
                    activity.sampleCounts = new ArrayList<>();

                    activity.storageDir = null;
                    activity.tempDir = null;
                    // Of the app's external directories, the last non-null one matching the
                    // removable choice is kept: removable storage when use_sdcard is on, built-in
                    // storage otherwise.
                    for (File aDir : activity.getExternalFilesDirs(null)) {
                        if (aDir != null) {
                            if (activity.useSdCard) {
                                if (Environment.isExternalStorageRemovable(aDir))
                                    activity.storageDir = aDir.getAbsolutePath();
                            } else {
                                if (!Environment.isExternalStorageRemovable(aDir))
                                    activity.storageDir = aDir.getAbsolutePath();
                            }
                        }
                    }

                    // tempDir was cleared above, so the check below passes only if prepareTempDir
                    // sets it again.
                    activity.prepareTempDir();

                    if (activity.storageDir == null || activity.tempDir == null) {
                        Toast.makeText(activity, R.string.err_nostorage, Toast.LENGTH_LONG).show();
                        activity.setWorking(false);
                        activity.clickHandling = Boolean.FALSE;
                        break;
                    }

                    // Generation starts at the cursor's cue, or at 0 when the cursor option is
                    // off, and speaks it at once without scheduling.
                    activity.startIndex = selectedSR >= 0 ? selectedSR : 0;
                    activity.startTime = System.currentTimeMillis();
                    if (activity.startIndex < textCursor.count)
                        textCursor.index = activity.startIndex;
                    activity.speakCurrent();
                    activity.clickHandling = Boolean.FALSE;

                    break;
                }


                activity.timeOffset = 0;

                // Starting from the top, startTime is now and the first cue is scheduled for its
                // own start time.
                if (selectedSR == -1) {
                    activity.startIndex = 0;
                    if (textCursor.count > 0)
                        textCursor.index = 0;
                    activity.startTime = System.currentTimeMillis();

                    activity.scheduleSpeech(textCursor.currentStartTime());
                } else {
                    activity.startIndex = selectedSR;
                    if (selectedSR < textCursor.count)
                        textCursor.index = selectedSR;
                    // Starting from the cursor, startTime is moved back by the cue's start, so
                    // elapsed time already matches that cue. A cue starting at 65000 sets
                    // startTime to now minus 65000, and the cue is spoken immediately.
                    activity.startTime = System.currentTimeMillis() - textCursor.currentStartTime();
                    activity.speakCurrent();
                }
                // Both playback branches release the click here.
                activity.clickHandling = Boolean.FALSE;

            break;
        }
    }
}

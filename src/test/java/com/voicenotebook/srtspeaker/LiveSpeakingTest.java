/*
 * Checks speaking aloud in real time. The activity is given subtitle text, the start button is
 * clicked, and the main-looper clock is advanced so each subtitle is spoken at its start time.
 * Engine's static lists record what was spoken, when and at what rate. Those lists are cleared
 * only in setUp, so later runs within one test add to them and the assertions count cumulatively.
 * The SRT constant is shared with the other test classes.
 */
package com.voicenotebook.srtspeaker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Engine.class)
public class LiveSpeakingTest {
    /**
     * Three subtitles at 1, 3 and 6 s; the fake engine speaks them in 300, 300 and 500 ms.
     */
    static final String SRT = "1\n00:00:01,000 --> 00:00:02,000\nOne\n\n"
            + "2\n00:00:03,000 --> 00:00:04,000\nTwo\n\n"
            + "3\n00:00:06,000 --> 00:00:07,000\nThree\n";
    MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Engine.ready(activity.tts);
    }

    void idle(long ms) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    long run(String srt) {
        activity.textEditor.setText(srt);
        // Taken before the click, so spoken times can be checked as offsets from it.
        long start = SystemClock.uptimeMillis();
        activity.startButton.performClick();
        // 10 s of looper time covers the last start at 6 s plus its 500 ms of speech.
        idle(10000);
        return start;
    }

    @Test
    public void speaksEachSubtitleAtItsStartTimeAndCanRunAgain() {
        long start = run(SRT);
        assertEquals(Arrays.asList("One", "Two", "Three"), Engine.spoken);
        assertEquals(Arrays.asList(start + 1000, start + 3000, start + 6000), Engine.spokenAt);
        String trace = activity.traceView.getText().toString();
        // Each trace line is stamped with the subtitle clock: One starts at 1.000 and is reported
        // done 300 ms later.
        assertTrue(trace, trace.startsWith("3 subtitles found\n00:00:01,000 speaking: One R 1.00\n00:00:01,300 spoken: One"));
        assertFalse(activity.running);
        assertEquals("Start", activity.startButton.getText().toString());

        // The lists are not cleared between runs, so a second full run brings the count to six.
        run(SRT);
        assertEquals(6, Engine.spoken.size());
    }

    @Test
    public void readsSrtWithWindowsLineEnds() {
        long start = run("1\r\n00:00:00,700 --> 00:00:01,500\r\nLeft bank\r\n\r\n2\r\n00:00:02,100 --> 00:00:03,000\r\n"
                + "Two\r\nlines\r\n\r\n3\r\n00:00:04,000 --> 00:00:05,000\r\nEnd\r\n");
        // CRLF line ends are accepted, and a subtitle's two lines are joined with a space before
        // speaking.
        assertEquals(Arrays.asList("Left bank", "Two lines", "End"), Engine.spoken);
        assertEquals(Arrays.asList(start + 700, start + 2100, start + 4000), Engine.spokenAt);
    }

    @Test
    public void secondClickStopsTheRun() {
        activity.textEditor.setText(SRT);
        activity.startButton.performClick();
        // By 1500 ms, One has started at 1000 and finished at 1300, so the stop click comes before
        // Two.
        idle(1500);
        activity.startButton.performClick();
        assertFalse(activity.running);
        idle(10000);
        assertEquals(Arrays.asList("One"), Engine.spoken);
    }

    @Test
    public void fromCursorStartsAtTheNextSubtitleAtOnce() {
        activity.textEditor.setText(SRT);
        activity.textEditor.setSelection(SRT.indexOf("Two"));
        activity.fromCursorBox.setChecked(true);
        long start = SystemClock.uptimeMillis();
        activity.startButton.performClick();
        idle(5000);
        assertEquals(Arrays.asList("Two", "Three"), Engine.spoken);
        // Two is spoken at once, and Three keeps its 3000 ms distance from Two's start.
        assertEquals(Arrays.asList(start, start + 3000), Engine.spokenAt);
    }

    @Test
    public void webVttIsConvertedToSrtBlocks() {
        activity.textEditor.setText("WEBVTT\n\nNOTE a remark\n\ncue-1\n00:01.500 --> 00:02.000 align:start\nHello\nthere\n\n"
                + "00:00:04.000 --> 00:00:05.000\nBye\n");
        activity.startButton.performClick();
        // Starting on WebVTT text shows a dialog offering conversion; its positive button accepts
        // it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted, so the editor holds the converted text.
        idle(0);
        // The header, the NOTE block, the cue id and the align setting are dropped; short
        // mm:ss.mmm times gain hours, dots become commas, and the cues are numbered.
        assertEquals("1\n00:00:01,500 --> 00:00:02,000\nHello\nthere\n\n2\n00:00:04,000 --> 00:00:05,000\nBye\n\n",
                activity.textEditor.getText().toString());
        run(activity.textEditor.getText().toString());
        assertEquals(Arrays.asList("Hello there", "Bye"), Engine.spoken);
    }

    @Test
    public void inputErrorsAreReported() {
        run("  ");
        assertEquals(activity.getString(R.string.err_whatshouldispeak), ShadowToast.getTextOfLatestToast());

        run("1\n00:00:05,000 --> 00:00:06,000\nA\n\n2\n00:00:01,000 --> 00:00:02,000\nB\n");
        // B starts before A, so the run refuses to start and names B's start time.
        assertEquals(activity.getString(R.string.err_starterror, "00:00:01,000"), ShadowToast.getTextOfLatestToast());
        assertTrue(Engine.spoken.isEmpty());
        assertFalse(activity.running);

        run("1\n00:00:01,000 --> 00:00:05,000\nA\n\n3\n00:00:02,000 --> 00:00:03,000\nB\n");
        String trace = activity.traceView.getText().toString();
        // A numbering gap and an overlap are only reported; both subtitles are still spoken.
        assertTrue(trace, trace.contains("Subtitle 3: numbering gap") && trace.contains("Subtitle 3 overlaps"));
        // The two failed runs spoke nothing, so the list holds only this run's lines.
        assertEquals(Arrays.asList("A", "B"), Engine.spoken);
    }

    @Test
    public void speechPastTheNextStartSkipsOrStops() {
        String srt = "1\n00:00:01,000 --> 00:00:02,000\nA long first one\n\n2\n00:00:01,500 --> 00:00:02,000\nB\n\n"
                + "3\n00:00:04,000 --> 00:00:05,000\nC\n";
        // A takes 1600 ms, from 1.0 s to 2.6 s, which is 1100 ms past B's start at 1.5 s and well
        // over the 100 ms set here.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("max_diff_time", 100).putBoolean("skip_subtitles", true).commit();
        long start = run(srt);
        assertEquals(Arrays.asList("A long first one", "C"), Engine.spoken);
        assertEquals(Arrays.asList(start + 1000, start + 4000), Engine.spokenAt);
        assertTrue(activity.traceView.getText().toString().contains("Skipping: B"));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("skip_subtitles", false).commit();
        // With skipping off, the overrun stops the run after A, so only one more entry is added.
        run(srt);
        assertEquals(3, Engine.spoken.size());
        assertTrue(activity.traceView.getText().toString().contains(activity.getString(R.string.status_overflow, "A long first one")));
        assertFalse(activity.running);
        // Stopping on overflow also clears the keep-screen-on flag.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A normal run still works after the overflow stop.
        run(SRT);
        assertEquals(6, Engine.spoken.size());
    }

    @Test
    public void settingsTakeEffectInTheRun() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("ignore_timing", true)
                .putBoolean("short_trace", true).putStringSet("text_cleaning", new HashSet<>(Arrays.asList("3"))).commit();
        long start = run(SRT.replace("Two", "[music] Two"));
        assertEquals(Arrays.asList("One", "Two", "Three"), Engine.spoken);
        // With timing ignored, each line follows the previous one's end, at 0, 300 and 600 ms.
        // Cleaning option 3 removed [music] from the second line, and short trace keeps only the
        // count line.
        assertEquals(Arrays.asList(start, start + 300, start + 600), Engine.spokenAt);
        assertEquals("3 subtitles found\n", activity.traceView.getText().toString());

        // Clearing the preferences turns timing back on. With a 500 ms pause, the first line keeps
        // its 1000 ms, and the next two come at 3500 and 6500 ms.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().putInt("pause_time", 500).commit();
        start = run(SRT);
        // Entries 3 to 5 belong to the second run, because the first run's entries stay in the
        // list.
        assertEquals(Arrays.asList(start + 1000, start + 3500, start + 6500), Engine.spokenAt.subList(3, 6));
    }
}

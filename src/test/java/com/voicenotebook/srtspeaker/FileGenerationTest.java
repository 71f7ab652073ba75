/*
 * Drives the activity's file-writing mode end to end. With the box checked and the title talk, a
 * start click turns subtitle text into a WAV and an SRT in the storage folder, and the tests then
 * read those files, the trace and the temp folder. The fake engine writes silent WAVs whose length
 * follows the text, so frame counts and SRT end times can be checked to the millisecond. The work
 * runs on its own thread, so every click is followed by finish(), which alternates advancing the
 * main looper and sleeping until the run has ended.
 */
package com.voicenotebook.srtspeaker;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.audio.WavFileInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Engine.class)
public class FileGenerationTest {
    MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Engine.ready(activity.tts);
        // The title becomes the base of the output names, so the files are talk.wav and talk.srt.
        activity.generateFileBox.setChecked(true);
        activity.titleField.setText("talk");
    }

    /** Runs until the screen is idle again; the file is written on a thread of its own. */
    void run(String srt) throws InterruptedException {
        activity.textEditor.setText(srt);
        activity.startButton.performClick();
        finish();
    }

    void finish() throws InterruptedException {
        // Keeps waiting while the run is flagged or the start button is still disabled, for at
        // most 500 rounds: 50 s of looper time and at least 5 s of real time.
        for (int i = 0; i < 500 && (activity.running || !activity.startButton.isEnabled()); i++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives the worker thread time to progress between looper steps.
            Thread.sleep(10);
        }
        // Fails the test if the run has not ended within that bound.
        assertFalse(activity.running);
    }

    File output(String name) {
        return new File(activity.storageDir, name);
    }

    @Test
    public void subtitlesMakeOneWavWithTheirSilencesAndAnSrt() throws Exception {
        run(LiveSpeakingTest.SRT);
        WavFileInfo wav = WavFileInfo.open(output("talk.wav"));
        // 1 s of silence, 0.3 s speech, 1.7 s, 0.3 s, 2.7 s, 0.5 s: all 6.5 s at 16 kHz.
        assertEquals(104000, wav.frames);
        assertEquals(16000, wav.sampleRate);
        wav.close();
        // End times come from the spoken length, not from the source: One is 3 characters, so its
        // entry runs from 1.000 to 1.300.
        assertEquals("1\n00:00:01,000 --> 00:00:01,300\nOne\n\n2\n00:00:03,000 --> 00:00:03,300\nTwo\n\n"
                + "3\n00:00:06,000 --> 00:00:06,500\nThree\n\n", new String(Files.readAllBytes(output("talk.srt").toPath())));
        // Pieces in the temp folder are removed by the time the run finishes, and the view then
        // shows subtitles mode.
        assertEquals(0, activity.tempDir.list().length);
        assertEquals(1, activity.viewMode);
    }

    @Test
    public void aSkippedSubtitleLeavesNoGapInTheWavOrTheSrt() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("skip_subtitles", true)
                .putInt("max_diff_time", 1000).commit();
        activity.titleField.setText("skipper");
        // The 22-character opening line takes 2200 ms, from 0.5 s to 2.7 s, which runs past Cut's
        // start at 1.0 s. Cut is therefore dropped, and the kept lines are renumbered 1 to 3.
        run("1\n00:00:00,500 --> 00:00:00,900\nLong opening line here\n\n2\n00:00:01,000 --> 00:00:02,000\nCut\n\n"
                + "3\n00:00:03,000 --> 00:00:03,500\nKept\n\n4\n00:00:04,000 --> 00:00:05,000\nLast one\n");
        assertTrue(activity.traceView.getText().toString().contains("Skipping: Cut"));
        WavFileInfo wav = WavFileInfo.open(output("skipper.wav"));
        // 0.5 s of silence, 2.2 s speech, 0.3 s, 0.4 s, 0.6 s, 0.8 s: all 4.8 s at 16 kHz.
        assertEquals(76800, wav.frames);
        wav.close();
        assertEquals("1\n00:00:00,500 --> 00:00:02,700\nLong opening line here\n\n2\n00:00:03,000 --> 00:00:03,400\nKept\n\n"
                + "3\n00:00:04,000 --> 00:00:04,800\nLast one\n\n", new String(Files.readAllBytes(output("skipper.srt").toPath())));
        assertEquals(0, activity.tempDir.list().length);
        assertTrue(activity.startButton.isEnabled());
    }

    @Test
    public void speedUpRaisesTheRateOfASubtitleTooLongForItsGap() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("acceleration", 16).commit();
        // MAX_SPEED is stored in the app's own named preferences file, not in the default one.
        activity.getSharedPreferences("com.voicenotebook.srtspeaker", Context.MODE_PRIVATE).edit()
                .putFloat("MAX_SPEED", 2f).commit();
        // The first line is 16 characters, so it takes 1600 ms at rate 1, but B starts 1000 ms
        // after it; at rate 2 it takes 800 ms and fits.
        run("1\n00:00:01,000 --> 00:00:02,000\nA long first one\n\n2\n00:00:02,000 --> 00:00:03,000\nB\n");
        // The probing pass at the normal rate, then the conversion at the measured rates.
        assertEquals(Arrays.asList(1f, 1f, 2f, 1f), Engine.rates);
        assertTrue(output("talk.wav").exists());
    }

    @Test
    public void compressesDeletesTheWavAndMovesToMedia() throws Exception {
        // Registers an AAC encoder that copies its input to its output, so compression can run
        // without a real codec.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("compress_file", true)
                .putBoolean("delete_wav", true).putBoolean("move_media", true).commit();
        run(LiveSpeakingTest.SRT);
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        assertTrue(new File(music, "talk.m4a").length() > 0);
        assertTrue(new File(music, "talk.srt").exists());
        assertFalse(new File(music, "talk.wav").exists());
        assertFalse(output("talk.wav").exists());
    }

    @Test
    public void failuresEndTheRunWithTheirStatus() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("use_sdcard", true).commit();
        run(LiveSpeakingTest.SRT);
        assertEquals(activity.getString(R.string.err_nostorage), ShadowToast.getTextOfLatestToast());
        // Clears the preferences so this storage setting does not carry into the later runs of
        // this test.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();

        activity.textEditor.setText(LiveSpeakingTest.SRT);
        // The text is set first so that the index into SRT refers to the editor's text.
        activity.textEditor.setSelection(LiveSpeakingTest.SRT.indexOf("Two"));
        activity.fromCursorBox.setChecked(true);
        // This run is started by hand, not with run(), because run() would reset the text and lose
        // the selection set above.
        activity.startButton.performClick();
        finish();
        assertTrue(activity.traceView.getText().toString().endsWith(activity.getString(R.string.status_write_range) + "\n"));
        activity.fromCursorBox.setChecked(false);

        // Without speed-up, the 16-character line needs 1600 ms but has only 1000 ms before B
        // starts, which ends the run and leaves no WAV.
        run("1\n00:00:01,000 --> 00:00:02,000\nA long first one\n\n2\n00:00:02,000 --> 00:00:03,000\nB\n");
        assertTrue(activity.traceView.getText().toString().endsWith("Out of bound error in writing subtitle 1\n"));
        assertFalse(output("talk.wav").exists());

        activity.textEditor.setText(LiveSpeakingTest.SRT);
        activity.startButton.performClick();
        // The file is overwritten after the click and before the run is driven on, so the piece
        // that is read back is not a WAV.
        Files.write(new File(activity.tempDir, "talk0.wav").toPath(), "not a wav".getBytes());
        finish();
        assertTrue(activity.traceView.getText().toString().contains(activity.getString(R.string.status_extract_error)));
    }
}

/*
 * Stands in for the text-to-speech engine under Robolectric so tests get fixed timing: speaking
 * lasts 100 ms per character divided by the rate set last. Every speak or file synthesis appends
 * to static lists of text, start time and rate, and ready() empties those lists. Each test must
 * therefore call ready() before the activity speaks, and reads the lists afterwards. Progress
 * callbacks are posted to the main looper and fire only as a test advances it, which is how a run
 * moves from one subtitle to the next.
 */
package com.voicenotebook.srtspeaker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The engine's part in tests: an utterance takes 100 ms a character at rate 1; speak reports its
 * start and end on the main looper, synthesizeToFile writes a silent mono 16-bit WAV of that length.
 */
@Implements(TextToSpeech.class)
public class Engine extends ShadowTextToSpeech {
    public static final int SAMPLE_RATE = 16000;
    /**
     * Static, so these lists are shared by every engine instance and every test; only ready()
     * clears them, so entries build up across runs within one test.
     */
    public static final List<String> spoken = new ArrayList<>();
    public static final List<Long> spokenAt = new ArrayList<>();
    public static final List<Float> rates = new ArrayList<>();
    /**
     * Per-engine rate used by durationMs; it stays 1 until setSpeechRate is called.
     */
    private float rate = 1f;

    /** Gives the engine a voice and reports it ready. */
    public static void ready(TextToSpeech tts) {
        spoken.clear();
        spokenAt.clear();
        rates.clear();
        // The voice name and locale set here are what the speech settings summary shows as its
        // voice and language.
        tts.setVoice(new Voice("en", Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null));
        // Calling the stored init listener with SUCCESS is what lets the activity treat the engine
        // as ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    public long durationMs(CharSequence text) {
        // The length is multiplied by 100 as an int, divided by the float rate and truncated:
        // "One" at rate 1 gives 300 ms, and a 16-character line at rate 2 gives 800 ms.
        return (long) (text.length() * 100 / rate);
    }

    @Implementation
    protected int setSpeechRate(float speechRate) {
        rate = speechRate;
        return TextToSpeech.SUCCESS;
    }

    /**
     * This fixed name is what the speech settings summary shows as the engine.
     */
    @Implementation
    protected String getDefaultEngine() {
        return "com.google.android.tts";
    }

    @Implementation
    protected int speak(CharSequence text, int queueMode, Bundle params, String id) {
        spoken.add(text.toString());
        // Records the time of the call, not of onStart, so tests can compare it to the click time
        // plus the subtitle's start.
        spokenAt.add(SystemClock.uptimeMillis());
        rates.add(rate);
        report(id, durationMs(text));
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    protected int synthesizeToFile(CharSequence text, Bundle params, File file, String id) throws IOException {
        spoken.add(text.toString());
        rates.add(rate);
        // For example, 300 ms at 16000 Hz gives 4800 frames, which is 9600 data bytes.
        int frames = (int) (durationMs(text) * SAMPLE_RATE / 1000);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // reverseBytes turns DataOutputStream's big-endian writes into the little-endian
            // fields WAV needs; the RIFF size counts the 36 header bytes after it plus the data.
            out.writeInt(Integer.reverseBytes(36 + frames * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // These fields are PCM format 1, one channel, then byte rate and block align for
            // 2-byte samples, then 16 bits per sample.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(frames * 2));
            out.write(new byte[frames * 2]);
        }
        // With a duration of 0, onDone is queued right behind onStart once the file is written.
        report(id, 0);
        return TextToSpeech.SUCCESS;
    }

    private void report(String id, long durationMs) {
        UtteranceProgressListener listener = getUtteranceProgressListener();
        // Without a listener, no progress is reported at all.
        if (listener == null)
            return;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onStart(id));
        // Both are posted on the same handler, so onStart runs first; onDone waits the utterance
        // length on the looper clock.
        main.postDelayed(() -> listener.onDone(id), durationMs);
    }
}

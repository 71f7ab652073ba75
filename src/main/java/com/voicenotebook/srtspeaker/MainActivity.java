/*
 * Hosts the subtitle speaker's main screen and keeps the shared state that listeners in
 * app.handlers read and change. onCreate finds the views, attaches those listeners and creates the
 * ad view, TextToSpeech engine and billing manager. A run goes through speakCurrent and then
 * speakNext, one utterance per subtitle, spoken aloud or synthesized into numbered WAV parts in
 * tempDir; the helpers below write silence, subtitle text, an AAC copy and the move to the music
 * folder. Trace lines reach traceView through printMessage, which other threads call through
 * printInfo.
 */
package com.voicenotebook.srtspeaker;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import ads.AdView;
import app.audio.WavFileInfo;
import app.billing.BillingManager;
import app.billing.PurchaseListener;
import app.handlers.AdLoadCallback;
import app.handlers.BannerAdListener;
import app.handlers.DrawerToggleListener;
import app.handlers.KeyboardVisibilityListener;
import app.handlers.ModeCheckListener;
import app.handlers.ProcessTimer;
import app.handlers.RateMeClickListener;
import app.handlers.SpeechGenRunnable;
import app.handlers.StartClickListener;
import app.handlers.SubtitleCursor;
import app.handlers.ThemeAttrs;
import app.handlers.TtsInitListener;
import app.util.TimeFormatter;
import interstitial.LoadedAd;

/**
 * The main screen: the subtitle editor, the output trace and the run state that the handlers in
 * app.handlers share.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PurchaseListener {
    public FirebaseAnalytics analytics;
    public TextToSpeech tts;
    public boolean ttsReady;
    public String languageName;
    public BillingManager billingManager;

    // Views
    public EditText textEditor;
    public EditText titleField;
    public TextView traceView;
    public View traceScroll;
    public RadioGroup modeGroup;
    public CheckBox fromCursorBox;
    public CheckBox generateFileBox;
    public Button startButton;
    public View overlayView;
    public View bannerArea;
    public Toolbar toolbar;
    public int viewMode;
    public String fileName = "Subtitle";
    public boolean keyboardHidden = true;
    private int textColor;

    // Settings read at each start
    public boolean moveMedia, compressFile, deleteWav, ignoreTiming, ignoreTimingSetting, skipSubtitles, useSdCard;
    public boolean shortTrace, fromCursor, generateFile;
    public int maxDiffTime, acceleration, pauseTime, usageStats;
    public float normalSpeed, maxSpeed, currentSpeed;
    /**
     * One flag per pattern in cleanText, in the same order: index 0 strips tags, index 5 joins
     * lines.
     */
    public final boolean[] cleaningOptions = new boolean[7];

    // Run state
    public boolean running, clickHandling, speechStopped, probing;
    public ProcessTimer timer;
    public SubtitleCursor subtitleCursor;
    public int startIndex, currentIndex, lastStartedIndex, playState;
    public int timeShift, shiftedCount, lateCount, skippedCount, acceleratedCount;
    public long startTime, startTimeMs, timeOffset;

    // Trace
    public String lastOutput;
    public StringBuilder traceBuilder;
    public ArrayList<String> traceLines = new ArrayList<>();
    public int traceIndex, traceLineCount, traceCharCount;

    // File generation
    public String storageDir;
    public File tempDir;
    public String baseFileName;
    public ArrayList<Long> sampleCounts = new ArrayList<>();
    public ArrayList<Long> silenceLengths;
    public int numChannels, validBits;
    public long sampleRate, numFrames;

    // Ads and billing
    public AdView adView;
    public ImageView adImage;
    public Handler adHandler;
    public SpeechGenRunnable genRunnable;
    public boolean adRequested, adLoading, adLoaded, premium;
    public boolean adsEnabled = true;
    public LoadedAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        analytics = FirebaseAnalytics.getInstance(this);

        textEditor = findViewById(R.id.editor);
        titleField = findViewById(R.id.title_field);
        traceView = findViewById(R.id.trace);
        traceScroll = findViewById(R.id.trace_scroll);
        modeGroup = findViewById(R.id.modeGroup);
        fromCursorBox = findViewById(R.id.from_cursor);
        generateFileBox = findViewById(R.id.generate_file);
        startButton = findViewById(R.id.start);
        overlayView = findViewById(R.id.auth_screen);
        bannerArea = findViewById(R.id.banner);
        adImage = findViewById(R.id.ad_image);

        // Index 0 of ThemeAttrs.attrIds is read as the text colour and index 1 as the start button
        // background; both are read before recycle.
        TypedArray themeValues = getTheme().obtainStyledAttributes(ThemeAttrs.attrIds);
        textColor = themeValues.getColor(0, Color.BLACK);
        startButton.setBackground(themeValues.getDrawable(1));
        themeValues.recycle();

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(fileName);
        DrawerLayout drawer = findViewById(R.id.activity_main);
        DrawerToggleListener toggle = new DrawerToggleListener(this, this, drawer, toolbar);
        drawer.addDrawerListener(toggle);
        // The toolbar shows the toggle's own arrow, so it follows the drawer.
        toolbar.setNavigationIcon(toggle.arrowDrawable);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.inflateMenu(R.menu.drawer);
        navigationView.setNavigationItemSelectedListener(this);

        modeGroup.setOnCheckedChangeListener(new ModeCheckListener(this));
        // Kind 1 serves the start button and kind 0 the overlay's button, both through
        // StartClickListener.
        startButton.setOnClickListener(new StartClickListener(this, 1));
        findViewById(R.id.auth_button).setOnClickListener(new StartClickListener(this, 0));
        findViewById(R.id.rate_me).setOnClickListener(new RateMeClickListener(this,
                Uri.parse("market://details?id=" + getPackageName()),
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        View content = findViewById(R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, content));

        adView = new AdView(this);
        ((FrameLayout) bannerArea).addView(adView, 0);
        adView.setAdListener(new BannerAdListener(this));
        // Main-looper handler that runs genRunnable; onDestroy and setAdsEnabled remove its
        // pending posts.
        adHandler = new Handler(Looper.getMainLooper());
        genRunnable = new SpeechGenRunnable(this, 4);

        // Initialization is asynchronous: the engine is not usable until its init listener has
        // been called.
        tts = new TextToSpeech(this, new TtsInitListener(this, 0));
        billingManager = new BillingManager(this, this);
        updateControls();
    }

    @Override
    protected void onDestroy() {
        // The pending runnable and the timer are stopped before the engine shuts down, so neither
        // fires on a destroyed activity.
        adHandler.removeCallbacks(genRunnable);
        if (timer != null)
            timer.cancel();
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 577 carrying a Uri is handled; a cancelled picker
        // changes nothing.
        if (requestCode != 577 || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        Uri uri = data.getData();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            // The whole file is decoded as UTF-8 at once; on failure a toast is shown and the old
            // name is kept.
            textEditor.setText(out.toString(StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            showMessage(e.getLocalizedMessage());
            return;
        }
        // The Uri's last path segment is the fallback when the provider gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null)
                name = c.getString(0);
        } catch (Exception ignored) {
        }
        // Lookup failures are ignored, since the text is already loaded.
        fileName = name;
        titleField.setText(name);
        setTabName(name);
    }

    // ---- Screen state ----

    public void setTabName(String name) {
        toolbar.setTitle(name);
    }

    /** Mode 0 shows the editor, mode 1 the output trace. */
    public void setMode(int mode) {
        viewMode = mode;
        // A mode other than 0 or 1 hides both views.
        textEditor.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        traceScroll.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    public void setWorking(boolean working) {
        running = working;
        // Starting a run clears speechStopped; ending one leaves it as it is.
        if (working)
            speechStopped = false;
        fromCursorBox.setEnabled(!working);
        generateFileBox.setEnabled(!working);
        textEditor.setEnabled(!working);
        updateControls();
    }

    public void updateControls() {
        startButton.setText(running ? R.string.stop : R.string.start);
    }

    public void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (show)
            imm.showSoftInput(textEditor, 0);
        else
            imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
    }

    /** The banner gives its room to the keyboard while it shows. */
    public void setKeyboardHidden(boolean hidden) {
        keyboardHidden = hidden;
        // Premium users never get the banner back when the keyboard closes.
        bannerArea.setVisibility(hidden && !premium ? View.VISIBLE : View.GONE);
    }

    public void onSecondaryButtonClick() {
        overlayView.setVisibility(View.GONE);
        onOverlayHidden();
    }

    /** What waited for the welcome panel: the ads of an unpaid user. */
    public void onOverlayHidden() {
        // Nothing is requested for premium users or once ads are disabled.
        if (premium || !adsEnabled)
            return;
        adHandler.post(genRunnable);
        app.billing.CallbackAdapter.runProfileInstall(this, new ads.AdRequestHolder(new ads.CallbackAdapter(0)), new AdLoadCallback(this, 0));
    }

    public void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
        if (!enabled) {
            // Cancels the posted genRunnable and hides both banner views; enabling ads again shows
            // nothing by itself.
            adHandler.removeCallbacks(genRunnable);
            adView.setVisibility(View.GONE);
            adImage.setVisibility(View.GONE);
        }
    }

    public void setPremium(boolean isPremium) {
        premium = isPremium;
        // A false value only clears the flag and leaves the ad state as it is.
        if (isPremium)
            setAdsEnabled(false);
    }

    public void onGenerationFinished() {
        if (interstitialAd != null && !premium)
            interstitialAd.show(this);
    }

    // ---- Messages ----

    /** Level 0 is a warning or result, 1 progress, 2 detail; a short trace keeps level 0 only. */
    public void printMessage(String s, int level) {
        // Filtered lines also skip lastOutput and traceLines, so those hold only what was shown.
        if (shortTrace && level > 0)
            return;
        lastOutput = s.trim();
        traceLines.add(lastOutput);
        SpannableString line = new SpannableString(lastOutput + "\n");
        // Level 0 has its own fixed colour, level 1 the theme's text colour, every higher level
        // grey.
        int color = level == 0 ? 0xFFC62828 : level == 1 ? textColor : Color.GRAY;
        line.setSpan(new ForegroundColorSpan(color), 0, line.length(), 0);
        traceView.append(line);
    }

    public void showMessage(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    public void showError(String s) {
        printMessage(s, 0);
        showMessage(s);
    }

    public void setStatus(String s) {
        printMessage(s, 0);
    }

    /** Called from the file-writing thread. */
    public void printInfo(String s) {
        // Posted to the UI thread because printMessage appends to traceView.
        runOnUiThread(() -> printMessage(s, 0));
    }

    public void showAlert(String s) {
        // A null listener makes OK only close the alert.
        new AlertDialog.Builder(this).setMessage(s).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showSubtitleAt(String text, int ms) {
        printMessage(TimeFormatter.formatTime(ms) + " " + text, 0);
    }

    /** Selects the time that broke the order in the editor. */
    public void reportStartError(String timeText, int ms) {
        // The first match of timeText in the editor is selected; no match leaves the selection
        // unchanged.
        int at = textEditor.getText().toString().indexOf(timeText);
        if (at >= 0)
            textEditor.setSelection(at, at + timeText.length());
    }

    public String itemId() {
        String s = Build.BRAND + "|" + Build.MODEL + "|" + (subtitleCursor == null ? 0 : subtitleCursor.count) + "|" + currentIndex;
        // Cut to at most 98 characters.
        return s.substring(0, Math.min(98, s.length()));
    }

    // ---- Speaking ----

    /** The run's first step: file mode with speed-up measures every part first. */
    public void speakCurrent() {
        // Probing needs file mode, a nonzero acceleration and a maximum speed above normal; while
        // it is on every part is synthesized at normalSpeed.
        probing = generateFile && acceleration > 0 && maxSpeed > normalSpeed;
        speakNext();
    }

    public void scheduleSpeech(int ms) {
        timer = new ProcessTimer(this, ignoreTiming ? 0 : ms, 1000);
        timer.start();
    }

    /** Speaks (or synthesizes) the cursor's current subtitle. */
    public void speakNext() {
        // currentIndex grows by one per utterance and becomes its id, so each completion can be
        // matched to its utterance.
        currentIndex++;
        currentSpeed = probing ? normalSpeed : subtitleCursor.speeds.get(subtitleCursor.index);
        tts.setSpeechRate(currentSpeed);
        String text = cleanText(subtitleCursor.text());
        String id = Integer.toString(currentIndex);
        if (generateFile)
            tts.synthesizeToFile(text, new Bundle(), new File(tempDir, baseFileName + subtitleCursor.index + ".wav"), id);
        else
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, id);
    }

    /** Applies the chosen cleaning rules, in the order of the settings list. */
    public String cleanText(String text) {
        // Only pattern 5 inserts a space, for line breaks; the others delete. Tags go before the
        // leading-dash rule, so a dash hidden behind a tag is still removed.
        String[] patterns = {"<[^>]*>", "\\{[^}]*\\}", "\\[[^\\]]*\\]", "[♪♫#]", "(?m)^\\s*-\\s*", "\\s*[\r\n]+\\s*", "\\([^)]*\\)"};
        String[] replacements = {"", "", "", "", "", " ", ""};
        for (int i = 0; i < patterns.length; i++)
            if (cleaningOptions[i])
                text = text.replaceAll(patterns[i], replacements[i]);
        return text.trim();
    }

    /** The screen stays on while subtitles are spoken. */
    public void startPlayback() {
        playState = 1;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void finishPlayback() {
        playState = 0;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void stopSpeech() {
        speechStopped = true;
        finishPlayback();
    }

    /** Drops what the engine still has queued, so that it is free for the next run. */
    public void releaseTts() {
        tts.stop();
    }

    public void resetState() {
        // The timer is cancelled and dropped so a later run cannot receive its ticks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        probing = false;
        finishPlayback();
        // setWorking(false) also re-enables the checkboxes and editor and relabels the start
        // button.
        setWorking(false);
        clickHandling = false;
    }

    /** Before the conversion pass: utterance ids count from 0 again. */
    public void resetSubtitles() {
        lastStartedIndex = -1;
    }

    // ---- File generation ----

    /** The parts go to a temp folder beside the output; the output is named after the title. */
    public void prepareTempDir() {
        // Without storageDir nothing changes, so tempDir and baseFileName keep their previous
        // values.
        if (storageDir == null)
            return;
        String title = titleField.getText().toString().trim();
        if (title.isEmpty())
            title = fileName;
        // "My film (1).srt" loses its extension to give "My film (1)", then each run of other
        // characters becomes an underscore: "My_film_1_".
        baseFileName = title.replaceAll("\\.[A-Za-z0-9]+$", "").replaceAll("[^A-Za-z0-9_-]+", "_");
        File dir = new File(storageDir, "temp");
        dir.mkdirs();
        // tempDir is null when the folder could not be made.
        tempDir = dir.isDirectory() ? dir : null;
    }

    public File makeOutputFile(String name) {
        File file = new File(storageDir, name);
        // null when an old file of that name cannot be deleted.
        if (file.exists() && !file.delete())
            return null;
        return file;
    }

    public boolean writeSilence(long frames, WavFileInfo wav, double[][] buffer) {
        // The buffer is zeroed and reused in chunks of its width: 2500 frames at 1024 per row are
        // written as 1024, 1024 and 452.
        for (double[] channel : buffer)
            Arrays.fill(channel, 0);
        try {
            while (frames > 0) {
                int n = (int) Math.min(frames, buffer[0].length);
                wav.writeFrames(buffer, n);
                frames -= n;
            }
            return true;
        } catch (IOException e) {
            // A write failure returns false instead of throwing, and the WAV stays open.
            return false;
        }
    }

    public static void writeTextFile(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One block per spoken subtitle: its start, and where its speech ended. */
    public String buildSubtitles() {
        StringBuilder sb = new StringBuilder();
        // Uses the parsed starts with the recorded spoken ends, so the subtitles follow the
        // generated audio rather than the input end times.
        for (int i = 0; i < subtitleCursor.count; i++) {
            sb.append(i + 1).append('\n')
                    .append(TimeFormatter.formatTime(subtitleCursor.getStartTime(i))).append(" --> ")
                    .append(TimeFormatter.formatTime(subtitleCursor.spokenEnds.get(i))).append('\n')
                    .append(subtitleCursor.textAt(i).trim()).append("\n\n");
        }
        return sb.toString();
    }

    /** Encodes the WAV as AAC in an MPEG-4 file beside it. */
    public File compressToM4a(File wav, int rate, int channels, int bits) throws IOException {
        File m4a = makeOutputFile(baseFileName + ".m4a");
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, rate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // 64 kbit/s per channel: 128000 for stereo.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * channels);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        MediaMuxer muxer = new MediaMuxer(m4a.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        WavFileInfo in = WavFileInfo.open(wav);
        // Each input buffer is filled from at most 1024 frames.
        double[][] samples = new double[channels][1024];
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        long framesRead = 0;
        boolean inputDone = false;
        try {
            while (true) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(inIndex);
                        int frames = in.readFrames(samples);
                        for (int f = 0; f < frames; f++)
                            for (int c = 0; c < channels; c++)
                                buffer.putShort((short) Math.round(Math.max(-1, Math.min(1, samples[c][f])) * 32767));
                        // Presentation time from the frames already queued: 44100 frames at 44100
                        // Hz give 1000000 µs.
                        long timeUs = framesRead * 1000000L / rate;
                        framesRead += frames;
                        // An empty read queues an empty buffer flagged end of stream, after which
                        // no more input is fed.
                        inputDone = frames == 0;
                        codec.queueInputBuffer(inIndex, 0, frames * channels * 2, timeUs,
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // A track can only be added once the encoder reports its output format, and
                    // the muxer must start after addTrack.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (outIndex >= 0) {
                    // Config buffers are skipped because the format given to addTrack carries
                    // them; no sample is written before the track exists.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0)
                        muxer.writeSampleData(track, codec.getOutputBuffer(outIndex), info);
                    codec.releaseOutputBuffer(outIndex, false);
                    // The loop ends only when the encoder hands back its end-of-stream buffer.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                        break;
                }
            }
        } finally {
            in.close();
            codec.stop();
            codec.release();
            // stop is called only when a track was added, since the muxer never started otherwise.
            if (track >= 0)
                muxer.stop();
            muxer.release();
        }
        // The scan makes the new file visible to media apps.
        MediaScannerConnection.scanFile(this, new String[]{m4a.getAbsolutePath()}, null, null);
        return m4a;
    }

    /** Moves an output file to the shared music folder. */
    public void moveToMedia(File file, String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File dest = new File(dir, name);
        // An existing file of the same name in the music folder is replaced.
        Files.move(file.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        MediaScannerConnection.scanFile(this, new String[]{dest.getAbsolutePath()}, null, null);
    }
}

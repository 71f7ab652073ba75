/*
 * Checks the settings screens against what a run reads back. Values set on the speech and general
 * settings screens are stored, then a new MainActivity is started on the shared SRT, and its
 * fields show the values taken at run start. It also drives the help page's link handling and the
 * about text. Each Engine.ready call clears the recorded lists, so rates and spoken text are
 * asserted before the next screen or run is readied.
 */
package com.voicenotebook.srtspeaker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.MultiSelectListPreference;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Scanner;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Engine.class)
public class ScreensTest {

    /**
     * Builds a fresh main screen, readies its engine and starts speaking the shared SRT, which
     * reads the settings into its fields.
     */
    MainActivity startRun() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Engine.ready(main.tts);
        main.textEditor.setText(LiveSpeakingTest.SRT);
        main.startButton.performClick();
        return main;
    }

    @Test
    public void speechSettingsShowTheVoiceAndStoreTheSpeeds() {
        SpeechSettings screen = Robolectric.buildActivity(SpeechSettings.class).setup().get();
        Engine.ready(screen.ttsEngine);
        assertEquals("Engine: com.google.android.tts\nVoice: en\nLanguage: English", screen.summaryText.getText().toString());
        // The asserted pairs 55 to 1.05, 100 to 1.5 and 160 to 2.1 all fit progress / 100 + 0.5,
        // so a progress of 50 is rate 1.
        assertEquals(50, screen.normalSpeedBar.getProgress());

        screen.normalSpeedBar.setProgress(100);
        // setProgress does not call onStopTrackingTouch, so the test calls the listener itself to
        // store the value.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(screen.normalSpeedBar).getOnSeekBarChangeListener();
        listener.onStopTrackingTouch(screen.normalSpeedBar);
        assertEquals("1.5", screen.normalSpeedText.getText().toString());
        screen.exampleText.setText("Hello");
        screen.saveButton.performClick();
        screen.previewButton.performClick();
        assertEquals(Arrays.asList("Hello"), Engine.spoken);
        // The preview speaks the example text at the chosen rate.
        assertEquals(Arrays.asList(1.5f), Engine.rates);
        assertEquals("Hello", screen.getSharedPreferences("com.voicenotebook.srtspeaker", Context.MODE_PRIVATE).getString("EXAMPLE_TEXT", null));

        // A later run picks up the stored normal speed.
        assertEquals(1.5f, startRun().normalSpeed, 0);
    }

    @Test
    public void storedSpeedsShowAtTheirOwnStep() {
        SpeechSettings screen = Robolectric.buildActivity(SpeechSettings.class).setup().get();
        Engine.ready(screen.ttsEngine);
        screen.normalSpeedBar.setProgress(55);
        shadowOf(screen.normalSpeedBar).getOnSeekBarChangeListener().onStopTrackingTouch(screen.normalSpeedBar);
        screen.maxSpeedBar.setProgress(160);
        shadowOf(screen.maxSpeedBar).getOnSeekBarChangeListener().onStopTrackingTouch(screen.maxSpeedBar);

        // A new screen shows the stored speeds again, and Engine.ready clears the lists so that
        // only the preview's rate is recorded.
        screen = Robolectric.buildActivity(SpeechSettings.class).setup().get();
        Engine.ready(screen.ttsEngine);
        assertEquals(55, screen.normalSpeedBar.getProgress());
        assertEquals("1.05", screen.normalSpeedText.getText().toString());
        assertEquals(160, screen.maxSpeedBar.getProgress());
        assertEquals("2.1", screen.maxSpeedText.getText().toString());
        screen.previewButton.performClick();
        assertEquals(Arrays.asList(1.05f), Engine.rates);
    }

    @Test
    public void settingsAreStoredWithTheTypesTheRunReads() {
        // The preferences are set through the screen's own widgets, so they are stored with the
        // types that screen writes.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditTextPreference) screen.findPreference("max_diff_time")).setText("500");
        ((CheckBoxPreference) screen.findPreference("ignore_timing")).setChecked(true);
        ((MultiSelectListPreference) screen.findPreference("text_cleaning")).setValues(new HashSet<>(Arrays.asList("2")));
        MainActivity main = startRun();
        // max_diff_time is stored as the text 500 but read back as the int 500.
        assertEquals(500, main.maxDiffTime);
        assertTrue(main.ignoreTiming);
        // Value 2 sets the second of seven flags.
        assertEquals("[false, true, false, false, false, false, false]", Arrays.toString(main.cleaningOptions));
    }

    @Test
    public void textCleaningShowsTheRunsDefaultAndAddsToIt() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        MultiSelectListPreference cleaning = (MultiSelectListPreference) screen.findPreference("text_cleaning");
        // Options 1 to 6 are on by default; adding 7 turns on all seven.
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3", "4", "5", "6")), cleaning.getValues());
        Set<String> values = new HashSet<>(cleaning.getValues());
        values.add("7");
        cleaning.setValues(values);
        assertEquals("[true, true, true, true, true, true, true]", Arrays.toString(startRun().cleaningOptions));
    }

    @Test
    public void helpPageLinksLeadToTheirIntents() throws Exception {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        String page;
        try (InputStream in = help.getAssets().open("help.html")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page.
            page = new Scanner(in).useDelimiter("\\A").next();
        }
        WebViewClient client = shadowOf(help.webView).getWebViewClient();
        String[] links = {"http://appvendor.example/en/speaker-android/", "https://play.google.com/store/apps/details?id=com.google.android.tts",
                "mailto:feedback@appvendor.example", "http://appvendor.example/tts"};
        String[] opened = {"https://appvendor.example/en/speaker-android/", "market://details?id=com.google.android.tts",
                Intent.ACTION_CHOOSER, null};
        for (int i = 0; i < links.length; i++) {
            String url = links[i];
            assertTrue(url, page.contains("href=\"" + url + "\""));
            // A proxy whose every method returns the link's Uri serves as the request, so getUrl
            // yields that Uri.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
            // Nothing on this device takes the TTS settings action.
            shadowOf(help.getApplication()).checkActivities(i == 3);
            // Each link must be handled by the app rather than loaded in the WebView.
            assertTrue(client.shouldOverrideUrlLoading(help.webView, request));
            Intent intent = shadowOf(help).getNextStartedActivity();
            // The vendor page opens over https and the store page opens as a market URI. For the
            // mail link the chooser action is compared, and for the unresolved settings link no
            // intent is started at all.
            assertEquals(opened[i], intent == null ? null : i == 2 ? intent.getAction() : intent.getDataString());
            if (i == 2) {
                String body = ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
                // The feedback body ends with the platform level, the app version and the default
                // locale's country.
                assertTrue(body, body.startsWith("Device: ") && body.endsWith(";Android 15;Version 107;Country " + Locale.getDefault().getCountry()));
            }
        }
    }

    @Test
    public void aboutShowsNameAndVersion() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        // The name and the version appear on separate lines.
        assertEquals("SRT Speaker\n1.0", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }
}

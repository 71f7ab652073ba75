/*
 * Lets the user pick a normal and a maximum speech speed on two seek bars, hear the normal speed
 * read aloud on an example text, and store that text. onCreate finds the views and gives each bar
 * a SpeedSeekListener. It then creates the TextToSpeech engine, whose init result goes to a
 * TtsInitListener. onDestroy shuts that engine down.
 */
package com.voicenotebook.srtspeaker;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.handlers.SpeedSeekListener;
import app.handlers.TtsInitListener;

/**
 * The speech speeds (normal and maximum) and an example text to try them on.
 */
public class SpeechSettings extends AppCompatActivity {
    public FirebaseAnalytics analytics;
    public TextToSpeech ttsEngine;
    public boolean voiceReady;
    public TextView summaryText;
    // The normal and maximum speed bars and their texts; a bar's progress is speed * 100 minus
    // progressOffset.
    public SeekBar normalSpeedBar, maxSpeedBar;
    public TextView normalSpeedText, maxSpeedText;
    /**
     * Bars start at zero, so progress 0 means rate 0.5 and progress 50 means rate 1.0.
     */
    public int progressOffset = 50;
    public EditText exampleText;
    public Button previewButton, saveButton;
    public boolean hasPreview = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_settings);
        analytics = FirebaseAnalytics.getInstance(this);
        summaryText = findViewById(R.id.summary);
        normalSpeedBar = findViewById(R.id.normal_speed_bar);
        maxSpeedBar = findViewById(R.id.max_speed_bar);
        normalSpeedText = findViewById(R.id.normal_speed_text);
        maxSpeedText = findViewById(R.id.max_speed_text);
        exampleText = findViewById(R.id.example_text);
        previewButton = findViewById(R.id.preview);
        saveButton = findViewById(R.id.save);
        // Both bars share one listener class and differ only by the index passed: 0 for the normal
        // bar and 1 for the maximum bar.
        normalSpeedBar.setOnSeekBarChangeListener(new SpeedSeekListener(this, 0));
        maxSpeedBar.setOnSeekBarChangeListener(new SpeedSeekListener(this, 1));
        previewButton.setOnClickListener(v -> {
            // Only the normal bar sets the preview rate, so progress 100 gives (100 + 50) / 100 =
            // 1.5. QUEUE_FLUSH cuts off a preview that is still speaking.
            ttsEngine.setSpeechRate((normalSpeedBar.getProgress() + progressOffset) / 100.0f);
            ttsEngine.speak(exampleText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, "preview");
        });
        // Saves into the private preferences file named after the package, under EXAMPLE_TEXT.
        // apply writes in the background.
        saveButton.setOnClickListener(v -> getSharedPreferences("com.voicenotebook.srtspeaker", Context.MODE_PRIVATE)
                .edit().putString("EXAMPLE_TEXT", exampleText.getText().toString()).apply());
        ttsEngine = new TextToSpeech(this, new TtsInitListener(this, 1));
    }

    @Override
    protected void onDestroy() {
        // Frees the engine's connection to the speech service before the activity goes away.
        ttsEngine.shutdown();
        super.onDestroy();
    }

    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }
}

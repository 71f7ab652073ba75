/*
 * Handles the text-to-speech engine's initialization for two screens: kind 0 casts the target to
 * MainActivity and any other kind casts it to SpeechSettings. On success, each branch checks that
 * the engine reports a current voice and sets that screen's readiness flag. The main screen then
 * installs UtteranceCallback. The settings screen instead fills its summary and speed controls
 * from saved preferences and enables its buttons. A failed voice lookup clears the flag, logs an
 * analytics event and informs the user.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.voicenotebook.srtspeaker.MainActivity;
import com.voicenotebook.srtspeaker.R;
import com.voicenotebook.srtspeaker.SpeechSettings;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    /**
     * The screen that owns the engine. UtteranceCallback later reads it through this field.
     */
    public final AppCompatActivity initTarget;
    /**
     * 0 selects the MainActivity branch, and every other value selects the SpeechSettings branch.
     */
    public final int initKind;

    public TtsInitListener(AppCompatActivity target, int kind) {
        this.initKind = kind;
        this.initTarget = target;
    }

    @Override
    public final void onInit(int status) {
        AppCompatActivity target = this.initTarget;
        switch (initKind) {
            case 0: {
                    MainActivity activity = (MainActivity) target;
                    if (status == TextToSpeech.SUCCESS)
                    {
                        Voice v;
                        try
                        {
                            // An exception from getVoice is treated like a missing voice. The only
                            // difference is that it logs the event "tts_voice_crash".
                            v=activity.tts.getVoice();
                        }
                        catch(Exception e)
                        {
                            activity.ttsReady=false;
                            final Bundle eventparams = new Bundle();
                            eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                            eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "tts_voice_crash");
                            activity.analytics.logContent(eventparams);
                            activity.showAlert(activity.getString(R.string.tts_not_ready));
                            return;
                        }
                        if(v==null)
                        {
                            activity.ttsReady=false;
                            final Bundle eventparams = new Bundle();
                            eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                            eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "tts_no_voice");
                            activity.analytics.logContent(eventparams);
                            activity.showAlert(activity.getString(R.string.tts_not_ready));
                            return;
                        }
                        // ttsReady becomes true only after a voice has been confirmed.
                        activity.ttsReady=true;
                        activity.languageName = v.getLocale().getDisplayLanguage();
                        // invalidateOptionsMenu has the menu rebuilt after ttsReady and
                        // languageName change.
                        activity.invalidateOptionsMenu();
                        // The callback keeps this listener and reaches the activity through
                        // initTarget. It is installed only on this success path.
                        activity.tts.setOnUtteranceProgressListener(new UtteranceCallback(this));
                    }
                    else if (status == TextToSpeech.ERROR)
                    {
                        // The flag is cleared and the event logged before the dialog is built.
                        activity.ttsReady=false;
                        final Bundle eventparams = new Bundle();
                        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "troubleTTS");
                        activity.analytics.logContent(eventparams);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.title_tts_rocky);
                        builder.setMessage(R.string.message_tts_rocky);
                        builder.setPositiveButton(android.R.string.ok, new ClickAction(4));
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.show();
                    }
                    return;
                }
            default: {
                    SpeechSettings speechSettings = (SpeechSettings) target;
                    // Collects up to three lines, for engine, voice and language. They are shown
                    // only if every step succeeds.
                    StringBuilder sb = new StringBuilder();
                    if (status == TextToSpeech.SUCCESS)
                    {
                        Voice v;
                        try
                        {
                            // The engine line is added inside the try block, so an exception from
                            // getDefaultEngine takes the same failure path as one from getVoice.
                            sb.append(speechSettings.getString(R.string.text_tts_engine,speechSettings.ttsEngine.getDefaultEngine()))
                                    .append("\n");
                            v=speechSettings.ttsEngine.getVoice();
                        }
                        catch(Exception e)
                        {
                            speechSettings.voiceReady=false;
                            final Bundle eventparams = new Bundle();
                            eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                            eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "tts_voice_crash_settings");
                            speechSettings.analytics.logContent(eventparams);
                            // Any exception from showing this toast is swallowed, so the method
                            // still returns normally. The toast on the null-voice path is not
                            // wrapped this way.
                            try
                            {
                                speechSettings.showToast(speechSettings.getString(R.string.tts_not_ready));
                            }
                            catch (Exception ex)
                            {
                            }
                            return;
                        }
                        if(v==null)
                        {
                            speechSettings.voiceReady=false;
                            final Bundle eventparams = new Bundle();
                            eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                            eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "tts_no_voice");
                            speechSettings.analytics.logContent(eventparams);
                            speechSettings.showToast(speechSettings.getString(R.string.tts_not_ready));
                            return;
                        }
                        sb.append(speechSettings.getString(R.string.text_tts_voice,v.getName()))
                                .append("\n");
                        speechSettings.voiceReady=true;
                        sb.append(speechSettings.getString(R.string.text_tts_language,v.getLocale().getDisplayLanguage()));
                        // The summary is written only once the voice and language lines have both
                        // been added.
                        speechSettings.summaryText.setText(sb.toString());
                        //Load settings in case of voice readiness
                        SharedPreferences settings = speechSettings.getSharedPreferences("com.voicenotebook.srtspeaker", Context.MODE_PRIVATE);
                        // Speeds default to 1.0 when unset. Bar progress is speed*100 minus
                        // progressOffset, so 1.5 with offset 50 gives 100.
                        // speed*100 is rounded to the nearest step.
                        final float startSpeed=settings.getFloat("NORMAL_SPEED",1F);
                        speechSettings.normalSpeedText.setText(Float.toString(startSpeed));
                        speechSettings.normalSpeedBar.setProgress(Math.round(startSpeed*100F)-speechSettings.progressOffset);
                        final float maxSpeed=settings.getFloat("MAX_SPEED",1F);
                        speechSettings.maxSpeedText.setText(Float.toString(maxSpeed));
                        speechSettings.maxSpeedBar.setProgress(Math.round(maxSpeed*100F)-speechSettings.progressOffset);
                        // The example text defaults to an empty string when none is saved.
                        final String exampleData=settings.getString("EXAMPLE_TEXT","");
                        speechSettings.exampleText.setText(exampleData);
                        //Enable all controls
                        if(speechSettings.hasPreview) speechSettings.previewButton.setEnabled(true);
                        // Save is enabled on every success, while preview is enabled only when
                        // hasPreview is set.
                        speechSettings.saveButton.setEnabled(true);
                    }
                    return;
                }
        }
    }
}

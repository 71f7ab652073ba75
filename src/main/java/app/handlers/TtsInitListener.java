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

/**
 * Serves two hosts. Kind 0 expects a MainActivity target and any other kind a SpeechSettings
 * target. A mismatch fails at the cast.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final AppCompatActivity initTarget;
    public final int initKind;

    public TtsInitListener(AppCompatActivity target, int kind) {
        this.initKind = kind;
        this.initTarget = target;
    }

    @Override
    public final void onInit(int status) {
        AppCompatActivity r = this.initTarget;
        switch (initKind) {
            case 0: {
                    MainActivity _this = (MainActivity) r;
                    if (status == TextToSpeech.SUCCESS)
                    {
                        Voice v;
                        try
                        {
                            // An exception from getVoice is handled the same as having no voice.
                            v=_this.tts.getVoice();
                        }
                        catch(Exception e)
                        {
                            _this.ttsReady=false;
                            final Bundle eventparams = new Bundle();
                            eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                            eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "tts_voice_crash");
                            _this.analytics.logContent(eventparams);
                            _this.showAlert(_this.getString(R.string.tts_not_ready));
                            return;
                        }
                        if(v==null)
                        {
                            _this.ttsReady=false;
                            final Bundle eventparams = new Bundle();
                            eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                            eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "tts_no_voice");
                            _this.analytics.logContent(eventparams);
                            _this.showAlert(_this.getString(R.string.tts_not_ready));
                            return;
                        }
                        _this.ttsReady=true;
                        _this.languageName = v.getLocale().getDisplayLanguage();
                        _this.invalidateOptionsMenu();
                        // The progress listener is registered only after a voice is confirmed.
                        _this.tts.setOnUtteranceProgressListener(new UtteranceCallback(this));
                    }
                    else if (status == TextToSpeech.ERROR)
                    {
                        _this.ttsReady=false;
                        final Bundle eventparams = new Bundle();
                        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "troubleTTS");
                        _this.analytics.logContent(eventparams);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(_this);
                        builder.setTitle(R.string.title_tts_rocky);
                        builder.setMessage(R.string.message_tts_rocky);
                        builder.setPositiveButton(android.R.string.ok, new ClickAction(4));
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.show();
                    }
                    return;
                }
            default: {
                    SpeechSettings _this = (SpeechSettings) r;
                    StringBuilder sb = new StringBuilder();
                    if (status == TextToSpeech.SUCCESS)
                    {
                        Voice v;
                        try
                        {
                            // The engine name is added first. If getVoice then fails, the summary
                            // is never shown.
                            sb.append(_this.getString(R.string.text_tts_engine,_this.ttsEngine.getDefaultEngine()))
                                    .append("\n");
                            v=_this.ttsEngine.getVoice();
                        }
                        catch(Exception e)
                        {
                            _this.voiceReady=false;
                            final Bundle eventparams = new Bundle();
                            eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                            eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "tts_voice_crash_settings");
                            _this.analytics.logContent(eventparams);
                            // A failure showing the toast is swallowed. voiceReady stays false
                            // either way.
                            try
                            {
                                _this.showToast(_this.getString(R.string.tts_not_ready));
                            }
                            catch (Exception ex)
                            {
                            }
                            return;
                        }
                        if(v==null)
                        {
                            _this.voiceReady=false;
                            final Bundle eventparams = new Bundle();
                            eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                            eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "tts_no_voice");
                            _this.analytics.logContent(eventparams);
                            _this.showToast(_this.getString(R.string.tts_not_ready));
                            return;
                        }
                        sb.append(_this.getString(R.string.text_tts_voice,v.getName()))
                                .append("\n");
                        _this.voiceReady=true;
                        sb.append(_this.getString(R.string.text_tts_language,v.getLocale().getDisplayLanguage()));
                        _this.summaryText.setText(sb.toString());
                        //Load settings in case of voice readiness
                        SharedPreferences settings = _this.getSharedPreferences("com.voicenotebook.srtspeaker", Context.MODE_PRIVATE);
                        // Speeds default to 1.0 when unset. Bar progress is speed*100 minus
                        // progressOffset, so 1.5 with offset 50 gives 100.
                        // speed*100 is rounded to the nearest step.
                        final float startSpeed=settings.getFloat("NORMAL_SPEED",1F);
                        _this.normalSpeedText.setText(Float.toString(startSpeed));
                        _this.normalSpeedBar.setProgress(Math.round(startSpeed*100F)-_this.progressOffset);
                        final float maxSpeed=settings.getFloat("MAX_SPEED",1F);
                        _this.maxSpeedText.setText(Float.toString(maxSpeed));
                        _this.maxSpeedBar.setProgress(Math.round(maxSpeed*100F)-_this.progressOffset);
                        final String exampleData=settings.getString("EXAMPLE_TEXT","");
                        _this.exampleText.setText(exampleData);
                        //Enable all controls
                        if(_this.hasPreview) _this.previewButton.setEnabled(true);
                        _this.saveButton.setEnabled(true);
                    }
                    return;
                }
        }
    }
}

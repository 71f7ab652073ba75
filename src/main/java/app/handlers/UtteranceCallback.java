/*
 * Receives utterance progress from the engine, where each utterance id is a subtitle index written
 * as a string. It passes start, done and error events to the UI thread as SpeechTask kinds 0, 1
 * and 2. A stop only logs an analytics event.
 */
package app.handlers;

import android.os.Bundle;
import android.speech.tts.UtteranceProgressListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.voicenotebook.srtspeaker.MainActivity;

public final class UtteranceCallback extends UtteranceProgressListener {
    public final TtsInitListener ttsHost;

    public UtteranceCallback(TtsInitListener host) {
        ttsHost = host;
    }

    @Override
    public final void onDone(String utteranceId) {
        final MainActivity host = (MainActivity) ttsHost.initTarget;
        // A finish is ignored after speech has been stopped, or if its id is not currentIndex. A
        // late finish for "4" while currentIndex is 5 is dropped.
        if(host.speechStopped)
            return;
        if(!utteranceId.equals(Integer.toString(host.currentIndex)))
            return;
        host.runOnUiThread(new SpeechTask(this, 1));
    }

    @Override
    public final void onError(String utteranceId) {
        ((MainActivity) ttsHost.initTarget).runOnUiThread(new SpeechTask(this, 2));
    }

    @Override
    public final void onStart(String utteranceId) {
        // Ids must be decimal integers. Any other id makes parseInt throw.
        final int i=Integer.parseInt(utteranceId);
        final MainActivity host = (MainActivity) ttsHost.initTarget;
        // A repeated start for the same index is ignored, so the timing and the kind 0 task run
        // once per index.
        if(i==host.lastStartedIndex)
            return;
        host.lastStartedIndex=i;
        if(!host.generateFile)
        {
            // An example of timeOffset: a run started at 10000, a subtitle start of 2000, a pause
            // time of 500 and an utterance starting at 12700 give 200.
            host.startTimeMs=System.currentTimeMillis();
            // How late this utterance started against its place on the run's clock, less the
            // pause time: SpeechTask takes it off the delay before the next subtitle.
            host.timeOffset=host.startTimeMs-host.startTime-host.subtitleCursor.currentStartTime()-host.pauseTime;
        }
        host.runOnUiThread(new SpeechTask(this, 0));
    }

    @Override
    public final void onStop(String utteranceId, boolean interrupted) {
        final Bundle eventparams = new Bundle();
        final MainActivity host = (MainActivity) ttsHost.initTarget;
        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, host.itemId());
        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "onstoptts");
        host.analytics.logContent(eventparams);
    }
}

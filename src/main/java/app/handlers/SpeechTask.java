package app.handlers;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.voicenotebook.srtspeaker.MainActivity;
import com.voicenotebook.srtspeaker.R;

import app.audio.WavFileInfo;
import app.util.TimeFormatter;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs engine callbacks on the UI thread. Kind 0 follows an utterance start, kind 1 an utterance
 * finish, and any other kind an engine error.
 */
public final class SpeechTask implements Runnable {
    public final UtteranceCallback callback;
    public final int taskKind;

    public SpeechTask(UtteranceCallback callback, int kind) {
        this.taskKind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        UtteranceCallback callback = this.callback;
        switch (taskKind) {
            case 0: {
                    UtteranceCallback tts_r = callback;
                    MainActivity tts_t = (MainActivity) tts_r.ttsHost.initTarget;
                    // File mode handles one synthesized wav per segment. Otherwise the segment is
                    // spoken live and timed against the clock.
                    if(tts_t.generateFile)
                    {
                        // During the probing pass only progress is reported. Nothing is played
                        // yet.
                        if(tts_t.probing)
                            tts_t.showMessage(tts_t.getString(R.string.message_detect_seg, tts_t.cursor.text()),2);
                        else
                        {
                            // Messages use level 1 at base speed and level 0 once the speed has
                            // been raised above normalSpeed.
                            final boolean normal = tts_t.currentSpeed==tts_t.normalSpeed;
                            tts_t.showMessage(tts_t.getString(R.string.message_convert_seg,TimeFormatter.formatTime(tts_t.cursor.position()),tts_t.cursor.text())+String.format(" %1.2f",tts_t.currentSpeed),normal?1:0);
                        }
                    }
                    else
                    {
                        final boolean normal = tts_t.currentSpeed==tts_t.normalSpeed;
                        tts_t.showMessage(tts_t.getString(R.string.message_start,TimeFormatter.formatTime(tts_t.cursor.position()),tts_t.cursor.text())+" R"+String.format(" %1.2f",tts_t.currentSpeed),normal?1:0);
                        // Playback is started only when nothing is playing, so it begins with the
                        // first started segment.
                        if(tts_t.playState==0)
                        {
                            tts_t.startPlayback();
                        }
                    }
                    return;
                }
            case 1: {
                    final UtteranceCallback tts_r = callback;
                    final MainActivity tts_t = (MainActivity) tts_r.ttsHost.initTarget;
                    if(tts_t.generateFile)
                    {
                        try
                        {
                            // One file per segment, named by index, so index 3 reads baseFileName +
                            // "3.wav" in tempDir.
                            final WavFileInfo wfi = WavFileInfo.open(new File(tts_t.tempDir,tts_t.baseFileName+tts_t.cursor.index+".wav"));
                            // Despite the name, this is a frame count. Later steps turn it into ms
                            // with *1000/sampleRate.
                            long fileMs=wfi.frames;
                            // The audio format is taken from the first segment of the run only.
                            // Every later file is assumed to share it.
                            if(tts_t.cursor.index==tts_t.startIndex)
                            {
                                tts_t.numChannels=wfi.channels;
                                tts_t.validBits=wfi.validBits;
                                tts_t.sampleRate=wfi.sampleRate;
                                Log.i("kuku","chanel="+tts_t.numChannels+" samplerate="+tts_t.sampleRate+" validbits="+tts_t.validBits);
                            }
                            wfi.close();
                            // One entry per finished segment, in order. Later lookups by
                            // currentIndex and by subtitle index depend on that order.
                            tts_t.sampleCounts.add(fileMs);
                        }
                        catch (Exception e)
                        {
                            // Any failure reading the wav header ends the whole run. The report
                            // value is cut to at most 98 characters.
                            final String errorstr = android.os.Build.BRAND + "|" + android.os.Build.MODEL + "|" + e.toString();
                            final Bundle eventparams = new Bundle();
                            eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, errorstr.substring(0,Math.min(98,errorstr.length())));
                            eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "errgetfilemeta");
                            tts_t.analytics.logContent(eventparams);
                            tts_t.setStatus(tts_t.getString(R.string.status_extract_error));
                            tts_t.resetState();
                            return;
                        }
                        if(tts_t.probing)
                        {
                            tts_t.showMessage(tts_t.getString(R.string.message_detect_end,tts_t.cursor.text()),2);
                            if(tts_t.cursor.hasNext())
                            {
                                // Gap in ms between the spoken segment's start and the next
                                // subtitle, minus its spoken length rounded up. With 44100 frames
                                // at 22050 Hz that length is 2000 ms, so a 1500 ms gap gives delta
                                // -500.
                                final int delta=tts_t.cursor.position()-tts_t.cursor.startAt(tts_t.cursor.index-1)-(int)(Math.ceil((double)tts_t.sampleCounts.get(tts_t.currentIndex)*1000/tts_t.sampleRate));
                                if(delta<0)
                                {
                                    final float f=-delta;
                                    // Curve 0 means normalSpeed and curve 100 means maxSpeed.
                                    // Otherwise speed rises with overrun/3000*curve and is capped
                                    // at maxSpeed. For min 1.0, max 2.0, overrun 500 ms and curve
                                    // 1 the result is 1.0+1.0*500/3000*1 ≈ 1.17.
                                    final float newSpeed=tts_t.acceleration==0?tts_t.normalSpeed:(tts_t.acceleration==100?tts_t.maxSpeed:Math.min(tts_t.normalSpeed+(tts_t.maxSpeed-tts_t.normalSpeed)*f/3000*tts_t.acceleration,tts_t.maxSpeed));
                                    tts_t.cursor.volumes.set(tts_t.cursor.index-1, newSpeed);
                                }
                                tts_t.speakNext();
                            }
                            else
                            {
                                // End of the probing pass. The cursor is rewound and the sample
                                // list cleared, so the conversion pass rebuilds it from the start.
                                tts_t.probing=false;
                                if(tts_t.startIndex<tts_t.cursor.count)
                                    tts_t.cursor.index=tts_t.startIndex;
                                tts_t.resetSubtitles();
                                tts_t.sampleCounts=new ArrayList<>();
                                tts_t.currentIndex=-1;
                                tts_t.speakNext();
                            }
                            return;
                        }
                        // Where this segment's speech ends on the subtitle timeline. For 33075
                        // frames at 22050 Hz (1500 ms) from position 10000, endMs is 11500.
                        int endMs=(int)(Math.ceil((double)tts_t.sampleCounts.get(tts_t.currentIndex)*1000/tts_t.sampleRate)+tts_t.cursor.position());
                        tts_t.showMessage(tts_t.getString(R.string.message_convert_complete,TimeFormatter.formatTime(endMs),tts_t.cursor.text()),1);
                        // starts at this index now holds the computed end. The trailing-silence
                        // step below reads it back.
                        tts_t.cursor.starts.set(tts_t.cursor.index,endMs);
                        // The loop repeats only after a skip. Otherwise it speaks the next segment
                        // and returns. If no segments are left, the run falls through to writing.
                        while(tts_t.cursor.hasNext())
                        {
                            // Positive means this speech runs past the start of the subtitle the
                            // cursor now points at.
                            int overrun=endMs-tts_t.cursor.position();
                            if(overrun>0)
                            {
                                // Overlap beyond maxDurationMs either skips that subtitle or
                                // aborts the run, depending on skipSubtitles.
                                if(overrun>tts_t.maxDurationMs)
                                {
                                    if(tts_t.skipSubtitles)
                                    {
                                        tts_t.skippedCount++;
                                        tts_t.showMessage(tts_t.getString(R.string.message_skipping,tts_t.cursor.text()),0);
                                        // After skipping, the same endMs is tested against the
                                        // following subtitle.
                                        tts_t.cursor.skip();
                                        continue;
                                    }
                                    else
                                    {
                                        tts_t.showSubtitleAt(tts_t.cursor.textAt(tts_t.cursor.index - 1), endMs);
                                        tts_t.setStatus(tts_t.getString(R.string.status_overflow,tts_t.cursor.textAt(tts_t.cursor.index - 1)));
                                        tts_t.resetState();
                                        final Bundle eventparams = new Bundle();
                                        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, tts_t.itemId());
                                        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ondoneStartBoundFile");
                                        tts_t.analytics.logContent(eventparams);
                                        return;
                                    }
                                }
                                else
                                {
                                    // A tolerated overlap is recorded in ends and lastDelta and
                                    // counted in writtenCount.
                                    tts_t.cursor.ends.set(tts_t.cursor.index,endMs);
                                    tts_t.showMessage(tts_t.getString(R.string.message_fix, tts_t.cursor.text(),Integer.toString(overrun)),0);
                                    tts_t.lastDelta=overrun;
                                    tts_t.writtenCount++;
                                }
                            }
                            tts_t.speakNext();
                            return;
                        }
                        tts_t.finishPlayback();
                        tts_t.showMessage(tts_t.getString(R.string.message_write),0);
                        // Writing needs sample counts for every subtitle from index 0. A run
                        // started later only reports the range status.
                        if(tts_t.startIndex!=0)
                        {
                            tts_t.setStatus(tts_t.getString(R.string.status_write_range));
                            tts_t.resetState();
                        }
                        else
                        {
                            // Despite the name, totalMs sums frames here, since every term is in
                            // frames.
                            tts_t.totalMs =0;
                            tts_t.durations =new ArrayList<>();
                            for(int i=0;i<tts_t.cursor.count;++i)
                            {
                                if(i==0)
                                {
                                    // Leading silence in frames. 1500 ms at 22050 Hz gives 33075.
                                    final long si=tts_t.cursor.startAt(i)*tts_t.sampleRate/1000;
                                    tts_t.durations.add(si);
                                    tts_t.totalMs +=tts_t.sampleCounts.get(i)+si;
                                }
                                else
                                {
                                    // Silence between consecutive starts, minus the previous
                                    // segment's frames. Starts 1000 and 3000 ms at 22050 Hz give
                                    // 44100, and a 40000-frame segment leaves 4100. A negative
                                    // value aborts the write.
                                    final long di=(tts_t.cursor.startAt(i)-tts_t.cursor.startAt(i-1))*tts_t.sampleRate/1000- tts_t.sampleCounts.get(i-1);
                                    if(di<0)
                                    {
                                        final Bundle eventparams = new Bundle();
                                        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, tts_t.itemId());
                                        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "out_start_its_bound");
                                        tts_t.analytics.logContent(eventparams);
                                        tts_t.setStatus("Out of bound error in writing subtitle "+Integer.toString(i));
                                        tts_t.resetState();
                                        return;
                                    }
                                    tts_t.durations.add(di);
                                    tts_t.totalMs +=tts_t.sampleCounts.get(i)+di;
                                }
                                // The last subtitle gets trailing silence up to its stored end,
                                // clamped at 0. durations therefore holds count+1 entries.
                                if(i==tts_t.cursor.count-1)
                                {
                                    long di=(tts_t.cursor.starts.get(i)-tts_t.cursor.startAt(i))*tts_t.sampleRate/1000- tts_t.sampleCounts.get(i);
                                    if(di<0)
                                        di=0;
                                    tts_t.durations.add(di);
                                    tts_t.totalMs +=di;
                                }
                            }
                            // The play button stays disabled while generation kind 2 runs on a
                            // background thread.
                            tts_t.startButton.setEnabled(false);
                            (new Thread(new SpeechGenRunnable(tts_t, 2))).start();
                        }
                    }
                    else // As non file mode
                    {
                        // Live mode: elapsed time since onStart plus the subtitle's position. 2300
                        // ms elapsed from position 10000 gives 12300.
                        final int timeMs=(int)(System.currentTimeMillis()-tts_t.startTimeMs+tts_t.cursor.position());
                        tts_t.showMessage(tts_t.getString(R.string.message_write_sub,TimeFormatter.formatTime(timeMs),tts_t.cursor.text()),1);
                        tts_t.cursor.starts.set(tts_t.cursor.index,timeMs);
                        while(tts_t.cursor.hasNext())
                        {
                            int overrun=timeMs-tts_t.cursor.position();
                            if(overrun>0)
                            {
                                if(overrun>tts_t.maxDurationMs)
                                {
                                    if(tts_t.skipSubtitles)
                                    {
                                        tts_t.skippedCount++;
                                        tts_t.showMessage(tts_t.getString(R.string.message_skipping,tts_t.cursor.text()),0);
                                        tts_t.cursor.skip();
                                        continue;
                                    }
                                    else
                                    {
                                        tts_t.showSubtitleAt(tts_t.cursor.textAt(tts_t.cursor.index - 1), timeMs);
                                        tts_t.setStatus(tts_t.getString(R.string.status_overflow,tts_t.cursor.textAt(tts_t.cursor.index - 1)));
                                        tts_t.resetState();
                                        final Bundle eventparams = new Bundle();
                                        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, tts_t.itemId());
                                        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ondoneStartBoundSpeak");
                                        tts_t.analytics.logContent(eventparams);
                                        return;
                                    }
                                }
                                else
                                {
                                    tts_t.showMessage(tts_t.getString(R.string.message_fix, tts_t.cursor.text(), Integer.toString(overrun)), 0);
                                    tts_t.cursor.ends.set(tts_t.cursor.index, timeMs);
                                    tts_t.lastDelta = overrun;
                                    tts_t.writtenCount++;
                                }
                            }
                            // The delay is clamped at 0, so speakDelayed never receives a negative
                            // value.
                            final int offsetTime=(int)(tts_t.cursor.position()-timeMs- tts_t.offsetMs);
                            tts_t.speakDelayed(offsetTime<0?0:offsetTime);
                            return;
                        }
                        // Every segment was spoken. The success is logged, then the engine is
                        // released and the state reset.
                        final Bundle eventparams = new Bundle();
                        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, tts_t.itemId());
                        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "speakSuccess");
                        tts_t.analytics.logContent(eventparams);
                        tts_t.finishPlayback();
                        tts_t.releaseTts();
                        tts_t.resetState();
                        tts_t.updateControls();
                    }
                    return;
                }
            // Engine error: the user is told, the engine is released and the state is reset before
            // the error is logged.
            default: {
                    UtteranceCallback tts_r = callback;
                    Toast.makeText((MainActivity)tts_r.ttsHost.initTarget, R.string.tts_malfunction, Toast.LENGTH_LONG).show();
                    MainActivity tts_t = (MainActivity)tts_r.ttsHost.initTarget;
                    tts_t.releaseTts();
                    ((MainActivity)tts_r.ttsHost.initTarget).resetState();
                    final Bundle eventparams = new Bundle();
                    eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, ((MainActivity)tts_r.ttsHost.initTarget).itemId());
                    eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ttsonerror");
                    ((MainActivity)tts_r.ttsHost.initTarget).analytics.logContent(eventparams);
                    return;
                }
        }
    }
}

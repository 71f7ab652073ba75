/*
 * Runs on the UI thread for each utterance event that UtteranceCallback passes on: kind 0 for a
 * start, kind 1 for a finish and any other kind for an engine error. In file mode, a finished
 * segment's WAV part is measured and its frame count is appended to sampleCounts. A probing pass
 * uses these lengths to raise per-subtitle speeds. The real pass then records end times, handles
 * overlap with the next subtitle, and finally computes the silence gaps and total frames before a
 * SpeechGenRunnable writes the output. In live mode, end times come from the wall clock and the
 * next subtitle is scheduled after a delay that corrects for lateness.
 */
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

public final class SpeechTask implements Runnable {
    /**
     * The listener that raised the event. Each branch reaches the activity through
     * callback.ttsHost.initTarget and casts it to MainActivity.
     */
    public final UtteranceCallback callback;
    /**
     * UtteranceCallback passes 0 from onStart, 1 from onDone and 2 from onError. Every value other
     * than 0 and 1 takes the error branch.
     */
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
                    // Kind 0 only prints progress for the segment that just started, plus the
                    // first playback start in live mode. It does not advance the cursor.
                    MainActivity activity = (MainActivity) callback.ttsHost.initTarget;
                    if(activity.generateFile)
                    {
                        // The probing pass prints at level 2, while the real conversion prints at
                        // level 1 or 0.
                        if(activity.probing)
                            activity.printMessage(activity.getString(R.string.message_detect_seg, activity.subtitleCursor.text()),2);
                        else
                        {
                            // Messages use level 1 at base speed and level 0 once the speed has
                            // been raised above normalSpeed.
                            final boolean normal = activity.currentSpeed==activity.normalSpeed;
                            // The message ends with the current speed to two decimals, so a speed
                            // of 1.25 appends " 1.25".
                            activity.printMessage(activity.getString(R.string.message_convert_seg,TimeFormatter.formatTime(activity.subtitleCursor.currentStartTime()),activity.subtitleCursor.text())+String.format(" %1.2f",activity.currentSpeed),normal?1:0);
                        }
                    }
                    else
                    {
                        final boolean normal = activity.currentSpeed==activity.normalSpeed;
                        activity.printMessage(activity.getString(R.string.message_start,TimeFormatter.formatTime(activity.subtitleCursor.currentStartTime()),activity.subtitleCursor.text())+" R"+String.format(" %1.2f",activity.currentSpeed),normal?1:0);
                        // Playback is started only while playState is 0, so later utterance starts
                        // in the same run do not start it again.
                        if(activity.playState==0)
                        {
                            activity.startPlayback();
                        }
                    }
                    return;
                }
            case 1: {
                    // Kind 1 finishes the segment at the cursor. It decides whether to speak the
                    // next subtitle, skip it, abort the run or end the run.
                    final MainActivity activity = (MainActivity) callback.ttsHost.initTarget;
                    if(activity.generateFile)
                    {
                        try
                        {
                            // One file per segment, named by index, so index 3 reads baseFileName +
                            // "3.wav" in tempDir.
                            final WavFileInfo wfi = WavFileInfo.open(new File(activity.tempDir,activity.baseFileName+activity.subtitleCursor.index+".wav"));
                            // The part's length in frames. Later steps turn it into ms
                            // with *1000/sampleRate.
                            long frames=wfi.frames;
                            // The channel count, bit depth and sample rate are read only from the
                            // segment at startIndex. Later segments only add their frame counts to
                            // sampleCounts.
                            if(activity.subtitleCursor.index==activity.startIndex)
                            {
                                activity.numChannels=wfi.channels;
                                activity.validBits=wfi.validBits;
                                activity.sampleRate=wfi.sampleRate;
                                Log.i("kuku","chanel="+activity.numChannels+" samplerate="+activity.sampleRate+" validbits="+activity.validBits);
                            }
                            // The file is closed before its count is stored. An exception on open,
                            // read or close goes to the catch block, and no count is added for
                            // that segment.
                            wfi.close();
                            // sampleCounts grows by one entry per finished segment. The reads
                            // below index it by currentIndex.
                            activity.sampleCounts.add(frames);
                        }
                        catch (Exception e)
                        {
                            final String errorstr = android.os.Build.BRAND + "|" + android.os.Build.MODEL + "|" + e.toString();
                            final Bundle eventparams = new Bundle();
                            // The event item is cut to its first 98 characters, or kept whole if
                            // it is shorter.
                            eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, errorstr.substring(0,Math.min(98,errorstr.length())));
                            eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "errgetfilemeta");
                            activity.analytics.logContent(eventparams);
                            activity.setStatus(activity.getString(R.string.status_extract_error));
                            // After a metadata failure the run is reset and this task returns, so
                            // no further segment is spoken.
                            activity.resetState();
                            return;
                        }
                        // The probing pass only measures spoken lengths and adjusts speeds. Its
                        // sampleCounts are thrown away before the real pass starts.
                        if(activity.probing)
                        {
                            activity.printMessage(activity.getString(R.string.message_detect_end,activity.subtitleCursor.text()),2);
                            if(activity.subtitleCursor.hasNext())
                            {
                                // delta is the gap in ms between the start times at index and
                                // index-1, minus the spoken length of the part at currentIndex,
                                // rounded up. For example, starts of 5000 and 7000 ms and 96000
                                // frames at 48000 Hz give 2000 - 2000 = 0. A negative value is the
                                // overrun in ms.
                                final int delta=activity.subtitleCursor.currentStartTime()-activity.subtitleCursor.getStartTime(activity.subtitleCursor.index-1)-(int)(Math.ceil((double)activity.sampleCounts.get(activity.currentIndex)*1000/activity.sampleRate));
                                if(delta<0)
                                {
                                    final float f=-delta;
                                    // Curve 0 means normalSpeed and curve 100 means maxSpeed.
                                    // Otherwise speed rises with overrun/3000*curve and is capped
                                    // at maxSpeed. For min 1.0, max 2.0, overrun 500 ms and curve
                                    // 1 the result is 1.0+1.0*500/3000*1 ≈ 1.17.
                                    final float newSpeed=activity.acceleration==0?activity.normalSpeed:(activity.acceleration==100?activity.maxSpeed:Math.min(activity.normalSpeed+(activity.maxSpeed-activity.normalSpeed)*f/3000*activity.acceleration,activity.maxSpeed));
                                    // The new speed is stored for index-1, the subtitle behind the
                                    // cursor, so it is used when that subtitle is spoken in the
                                    // real pass.
                                    activity.subtitleCursor.speeds.set(activity.subtitleCursor.index-1, newSpeed);
                                }
                                activity.speakNext();
                            }
                            else
                            {
                                // When probing is done, the cursor is rewound to startIndex and
                                // the subtitles are reset. sampleCounts is cleared and
                                // currentIndex is set to -1, and then speakNext starts the real
                                // pass.
                                activity.probing=false;
                                // The cursor is rewound only when startIndex is below count.
                                // Otherwise it stays where probing left it.
                                if(activity.startIndex<activity.subtitleCursor.count)
                                    activity.subtitleCursor.index=activity.startIndex;
                                activity.resetSubtitles();
                                activity.sampleCounts=new ArrayList<>();
                                activity.currentIndex=-1;
                                activity.speakNext();
                            }
                            return;
                        }
                        // The segment's end on the subtitle timeline equals its start plus its
                        // length in ms, rounded up. For example, 48000 frames at 24000 Hz that
                        // start at 3000 ms end at 5000.
                        int endMs=(int)(Math.ceil((double)activity.sampleCounts.get(activity.currentIndex)*1000/activity.sampleRate)+activity.subtitleCursor.currentStartTime());
                        activity.printMessage(activity.getString(R.string.message_convert_complete,TimeFormatter.formatTime(endMs),activity.subtitleCursor.text()),1);
                        // spokenEnds at this index now holds the computed end. The trailing-silence
                        // step below reads it back.
                        activity.subtitleCursor.spokenEnds.set(activity.subtitleCursor.index,endMs);
                        // The loop body runs again only after a skip. Every other path either
                        // speaks the next subtitle and returns, or aborts. When no subtitle is
                        // left, control falls through to the finishing steps.
                        while(activity.subtitleCursor.hasNext())
                        {
                            // overrun is how far the spoken end reaches past the start at the
                            // cursor. An end at 5200 ms against a start at 5000 ms gives 200.
                            int overrun=endMs-activity.subtitleCursor.currentStartTime();
                            if(overrun>0)
                            {
                                // Overlap beyond maxDiffTime either skips that subtitle or
                                // aborts the run, depending on skipSubtitles.
                                if(overrun>activity.maxDiffTime)
                                {
                                    if(activity.skipSubtitles)
                                    {
                                        activity.skippedCount++;
                                        activity.printMessage(activity.getString(R.string.message_skipping,activity.subtitleCursor.text()),0);
                                        // After skip(), the next iteration compares the same endMs
                                        // against the cursor's new position.
                                        activity.subtitleCursor.skip();
                                        continue;
                                    }
                                    else
                                    {
                                        // The abort shows the subtitle before the cursor at endMs,
                                        // sets the overflow status and resets the run before
                                        // logging.
                                        activity.showSubtitleAt(activity.subtitleCursor.textAt(activity.subtitleCursor.index - 1), endMs);
                                        activity.setStatus(activity.getString(R.string.status_overflow,activity.subtitleCursor.textAt(activity.subtitleCursor.index - 1)));
                                        activity.resetState();
                                        final Bundle eventparams = new Bundle();
                                        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, activity.itemId());
                                        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ondoneStartBoundFile");
                                        activity.analytics.logContent(eventparams);
                                        return;
                                    }
                                }
                                else
                                {
                                    // A tolerated overlap is recorded in endTimes and timeShift and
                                    // counted in shiftedCount.
                                    activity.subtitleCursor.endTimes.set(activity.subtitleCursor.index,endMs);
                                    activity.printMessage(activity.getString(R.string.message_fix, activity.subtitleCursor.text(),Integer.toString(overrun)),0);
                                    // timeShift holds only the latest overrun. Each tolerated
                                    // overlap overwrites it rather than adding to it.
                                    activity.timeShift=overrun;
                                    activity.shiftedCount++;
                                }
                            }
                            // The next segment is requested and this task returns. Its finish
                            // arrives later as a new kind 1 task.
                            activity.speakNext();
                            return;
                        }
                        // No subtitle is left, so the spoken part of the run is over.
                        activity.finishPlayback();
                        activity.printMessage(activity.getString(R.string.message_write),0);
                        // A run that did not start at the first subtitle stops here with
                        // status_write_range. No output is assembled for it.
                        if(activity.startIndex!=0)
                        {
                            activity.setStatus(activity.getString(R.string.status_write_range));
                            activity.resetState();
                        }
                        else
                        {
                            // numFrames adds up the parts and the silences between them, all in
                            // frames.
                            activity.numFrames =0;
                            // Entry i holds the silence in frames placed before part i, and one
                            // more entry holds the trailing silence.
                            activity.silenceLengths =new ArrayList<>();
                            for(int i=0;i<activity.subtitleCursor.count;++i)
                            {
                                if(i==0)
                                {
                                    // The first part is preceded by silence as long as its start
                                    // time, with the frame count truncated. A start of 1500 ms at
                                    // 44100 Hz gives 66150 frames.
                                    final long si=activity.subtitleCursor.getStartTime(i)*activity.sampleRate/1000;
                                    activity.silenceLengths.add(si);
                                    activity.numFrames +=activity.sampleCounts.get(i)+si;
                                }
                                else
                                {
                                    // The gap between consecutive starts, in frames, minus the
                                    // frames of the previous part. Starts of 1000 and 3000 ms at
                                    // 16000 Hz with a 20000-frame previous part give 32000 - 20000
                                    // = 12000.
                                    final long di=(activity.subtitleCursor.getStartTime(i)-activity.subtitleCursor.getStartTime(i-1))*activity.sampleRate/1000- activity.sampleCounts.get(i-1);
                                    // A negative gap means the previous part runs past this start,
                                    // so the write is abandoned and the run is reset.
                                    if(di<0)
                                    {
                                        final Bundle eventparams = new Bundle();
                                        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, activity.itemId());
                                        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "out_start_its_bound");
                                        activity.analytics.logContent(eventparams);
                                        activity.setStatus("Out of bound error in writing subtitle "+Integer.toString(i));
                                        activity.resetState();
                                        return;
                                    }
                                    activity.silenceLengths.add(di);
                                    activity.numFrames +=activity.sampleCounts.get(i)+di;
                                }
                                // The last subtitle gets trailing silence up to its stored end,
                                // clamped at 0. silenceLengths therefore holds count+1 entries.
                                if(i==activity.subtitleCursor.count-1)
                                {
                                    // An example of the trailing silence: an end of 10000 ms and a
                                    // start of 8000 ms at 16000 Hz with a 30000-frame part give
                                    // 32000 - 30000 = 2000 frames.
                                    long di=(activity.subtitleCursor.spokenEnds.get(i)-activity.subtitleCursor.getStartTime(i))*activity.sampleRate/1000- activity.sampleCounts.get(i);
                                    if(di<0)
                                        di=0;
                                    activity.silenceLengths.add(di);
                                    activity.numFrames +=di;
                                }
                            }
                            // The start button is disabled before the writing thread is started.
                            // The thread is given kind 2.
                            activity.startButton.setEnabled(false);
                            (new Thread(new SpeechGenRunnable(activity, 2))).start();
                        }
                    }
                    else // As non file mode
                    {
                        // The end on the subtitle timeline equals the wall-clock time since this
                        // utterance started plus the subtitle's start. Speaking 1800 ms from a
                        // start at 2000 ms gives 3800.
                        final int timeMs=(int)(System.currentTimeMillis()-activity.startTimeMs+activity.subtitleCursor.currentStartTime());
                        activity.printMessage(activity.getString(R.string.message_write_sub,TimeFormatter.formatTime(timeMs),activity.subtitleCursor.text()),1);
                        // Live mode records the measured end in spokenEnds, as file mode does, and
                        // then applies the same overlap rules.
                        activity.subtitleCursor.spokenEnds.set(activity.subtitleCursor.index,timeMs);
                        while(activity.subtitleCursor.hasNext())
                        {
                            int overrun=timeMs-activity.subtitleCursor.currentStartTime();
                            if(overrun>0)
                            {
                                if(overrun>activity.maxDiffTime)
                                {
                                    if(activity.skipSubtitles)
                                    {
                                        activity.skippedCount++;
                                        activity.printMessage(activity.getString(R.string.message_skipping,activity.subtitleCursor.text()),0);
                                        // As in file mode, after skip() the loop re-checks timeMs
                                        // against the cursor's new position.
                                        activity.subtitleCursor.skip();
                                        continue;
                                    }
                                    else
                                    {
                                        activity.showSubtitleAt(activity.subtitleCursor.textAt(activity.subtitleCursor.index - 1), timeMs);
                                        activity.setStatus(activity.getString(R.string.status_overflow,activity.subtitleCursor.textAt(activity.subtitleCursor.index - 1)));
                                        activity.resetState();
                                        final Bundle eventparams = new Bundle();
                                        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, activity.itemId());
                                        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ondoneStartBoundSpeak");
                                        activity.analytics.logContent(eventparams);
                                        return;
                                    }
                                }
                                else
                                {
                                    activity.printMessage(activity.getString(R.string.message_fix, activity.subtitleCursor.text(), Integer.toString(overrun)), 0);
                                    activity.subtitleCursor.endTimes.set(activity.subtitleCursor.index, timeMs);
                                    activity.timeShift = overrun;
                                    activity.shiftedCount++;
                                }
                            }
                            // The delay is clamped at 0, so scheduleSpeech never receives a negative
                            // value.
                            final int offsetTime=(int)(activity.subtitleCursor.currentStartTime()-timeMs- activity.timeOffset);
                            // For example, a next start of 5000 ms, timeMs of 4200 and timeOffset
                            // of 100 give a delay of 700 ms. Any timeOffset above 800 would give
                            // 0.
                            activity.scheduleSpeech(offsetTime<0?0:offsetTime);
                            return;
                        }
                        // Every subtitle has been spoken. The run logs "speakSuccess", ends
                        // playback, releases the engine, resets its state and refreshes the
                        // controls.
                        final Bundle eventparams = new Bundle();
                        eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, activity.itemId());
                        eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "speakSuccess");
                        activity.analytics.logContent(eventparams);
                        activity.finishPlayback();
                        activity.releaseTts();
                        activity.resetState();
                        activity.updateControls();
                    }
                    return;
                }
            // The error branch warns with a toast, releases the engine and resets the run before
            // logging "ttsonerror".
            default: {
                    Toast.makeText(callback.ttsHost.initTarget, R.string.tts_malfunction, Toast.LENGTH_LONG).show();
                    MainActivity activity = (MainActivity) callback.ttsHost.initTarget;
                    activity.releaseTts();
                    activity.resetState();
                    final Bundle eventparams = new Bundle();
                    eventparams.putString(FirebaseAnalytics.Param.ITEM_ID, activity.itemId());
                    eventparams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ttsonerror");
                    activity.analytics.logContent(eventparams);
                    return;
                }
        }
    }
}

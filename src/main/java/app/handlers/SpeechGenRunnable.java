/*
 * Runs one of several follow-up steps for speech output, chosen by kind. Kind 2 assembles the
 * final WAV from per-subtitle temp WAV files and computed silences, optionally compresses it to
 * M4A, and writes an SRT next to it. It then posts kind 1 (success) or kind 0 (error) back through
 * runOnUiThread. Kinds 0 and 1 re-enable the start button and end the working state, kind 3 hides
 * the overlay, and any other kind loads an ad into the activity's adView.
 */
package app.handlers;

import ads.AdRequestHolder;
import ads.CallbackAdapter;
import app.audio.WavFileInfo;

import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.voicenotebook.srtspeaker.MainActivity;
import com.voicenotebook.srtspeaker.R;

import java.io.File;

public final class SpeechGenRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public SpeechGenRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Error path: shows an internal error and returns the controls to idle without
                // logging success.
                activity.showError(activity.getString(R.string.err_internal));
                activity.startButton.setEnabled(true);
                activity.setWorking(false);
                break;
            case 1:
                activity.startButton.setEnabled(true);
                activity.setWorking(false);
                activity.updateControls();
                // Success path: controls are refreshed before the activity is told generation
                // finished, then a GenFileSuccess event is logged.
                activity.onGenerationFinished();
                Bundle successParams = new Bundle();
                successParams.putString(FirebaseAnalytics.Param.ITEM_ID, activity.itemId());
                successParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "GenFileSuccess");
                activity.analytics.logContent(successParams);
                break;
            case 2:
                String gname = activity.baseFileName + ".wav";

                // Shared copy buffer of 5001 frames per channel, reused for every silence write
                // and every temp file.
                double[][] voicedata = new double[activity.numChannels][5001];

                try {
                    File destFile = activity.makeOutputFile(gname);
                    // A null output file becomes an exception, so the catch below logs it and
                    // posts the error step.
                    if (destFile == null)
                        throw new Exception("Can not make file");
                    // The header takes the activity's channel count, frame total, bit depth and
                    // sample rate, so these must be set before this step runs.
                    WavFileInfo wavFile = WavFileInfo.create(destFile, activity.numChannels, activity.numFrames,
                            activity.validBits, activity.sampleRate);
                    try {
                        // For subtitle i the output first gets silenceLengths[i], then the frames
                        // of temp file baseFileName+i+".wav". After the last subtitle,
                        // silenceLengths[count] is appended, so the list must hold count+1
                        // entries. With 2 subtitles the order is silence0, voice0, silence1,
                        // voice1, silence2.
                        for (int i = 0; i < activity.subtitleCursor.count; i++) {
                            String fname = activity.baseFileName + i + ".wav";
                            // A zero length skips the silence; writeSilence returning false means
                            // the file ran out of room.
                            long length = (Long) activity.silenceLengths.get(i);
                            if (length != 0 && !activity.writeSilence(length, wavFile, voicedata))
                                throw new Exception("No space in file1");

                            File file = new File(activity.tempDir, fname);
                            WavFileInfo tempWav = WavFileInfo.open(file);
                            int frames;
                            try {
                                // Copying runs until a read returns 0 frames, and that final empty
                                // read is still passed to writeFrames.
                                do {
                                    frames = tempWav.readFrames(voicedata);
                                    wavFile.writeFrames(voicedata, frames);
                                } while (frames != 0);
                            } finally {
                                tempWav.close();
                            }

                            // Each temp file is deleted once copied, so a later failure leaves the
                            // earlier pieces already removed.
                            file.delete();

                            if (i == activity.subtitleCursor.count - 1) {
                                length = (Long) activity.silenceLengths.get(i + 1);
                                if (length != 0 && !activity.writeSilence(length, wavFile, voicedata)) throw new Exception("No space in file2");
                            }
                        }
                    } catch (Exception e) {
                        // A failed assembly closes the WAV and leaves no partial file behind.
                        wavFile.close();
                        destFile.delete();
                        throw e;
                    }
                    wavFile.close();
                    MediaScannerConnection.scanFile(activity, new String[]{destFile.getAbsolutePath()}, null, null);
                    activity.printInfo(activity.getString(R.string.err_filecreated, destFile.getAbsolutePath()));
                    // Whole seconds since startTime, e.g. 125400 ms gives 125.
                    int gentime = (int) ((System.currentTimeMillis() - activity.startTime) / 1000);
                    activity.printInfo(activity.getString(R.string.err_gentime, Integer.toString(gentime)));
                    File m4aFile = null;
                    if (activity.compressFile) {
                        m4aFile = activity.compressToM4a(destFile, (int) activity.sampleRate, activity.numChannels, activity.validBits);
                        // Compression time is total elapsed seconds minus gentime, e.g. 190 s in
                        // total with a gentime of 125 gives 65.
                        int compressiontime = (int) (((System.currentTimeMillis() - activity.startTime) / 1000) - gentime);
                        activity.printInfo(activity.getString(R.string.err_compressiontime, Integer.toString(compressiontime)));
                    }

                    // With deleteWav the WAV is removed here, so only the M4A, if one was
                    // produced, is moved below.
                    if (activity.deleteWav)
                        destFile.delete();

                    if (activity.moveMedia) {
                        if (!activity.deleteWav)
                            activity.moveToMedia(destFile, activity.baseFileName + ".wav");
                        if (m4aFile != null)
                            activity.moveToMedia(m4aFile, activity.baseFileName + ".m4a");
                    }

                    // The SRT text from buildSubtitles is written under the same base name and
                    // scanned as text/plain.
                    destFile = activity.makeOutputFile(activity.baseFileName + ".srt");
                    MainActivity.writeTextFile(destFile, activity.buildSubtitles());

                    MediaScannerConnection.scanFile(activity, new String[]{destFile.getAbsolutePath()},
                            new String[]{"text/plain"}, null);
                    activity.printInfo(activity.getString(R.string.err_filecreated, destFile.getAbsolutePath()));
                    if (activity.moveMedia)
                        activity.moveToMedia(destFile, activity.baseFileName + ".srt");
                } catch (Exception e) {
                    Log.i("kuku", "exception" + e);

                    // The report carries brand, model and exception text, cut to at most 98
                    // characters.
                    String s = Build.BRAND + "|" + Build.MODEL + "|" + e.toString();
                    s = s.substring(0, Math.min(98, s.length()));
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, s);
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "assemblynotgen");
                    activity.analytics.logContent(params);

                    activity.runOnUiThread(new SpeechGenRunnable(activity, 0));
                    // Returning here keeps the success step from being posted after an error.
                    return;
                }
                activity.runOnUiThread(new SpeechGenRunnable(activity, 1));
                break;
            case 3:
                activity.overlayView.setVisibility(View.GONE);
                activity.onOverlayHidden();
                break;
            default:
                // The flag is set before the load starts.
                activity.adRequested = true;
                activity.adView.loadAd(new AdRequestHolder(new CallbackAdapter(0)));
        }
    }
}

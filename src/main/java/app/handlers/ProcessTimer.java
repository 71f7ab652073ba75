/*
 * A countdown whose only effect is to call speakNext on the activity when it finishes. Ticks are
 * ignored, so it works as a one-shot delay before the next subtitle is spoken.
 */
package app.handlers;

import android.os.CountDownTimer;

import com.voicenotebook.srtspeaker.MainActivity;

public final class ProcessTimer extends CountDownTimer {
    public final MainActivity timerActivity;

    public ProcessTimer(MainActivity activity, long millisInFuture, long intervalMs) {
        super(millisInFuture,intervalMs);
        timerActivity = activity;
    }

    @Override
    public final void onFinish() {
        timerActivity.speakNext();
    }

    @Override
    public final void onTick(long millisUntilFinished) { }
}

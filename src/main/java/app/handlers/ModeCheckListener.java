/*
 * Maps the mode radio group onto the activity: the player button sets mode 0 and the subtitles
 * button sets mode 1.
 */
package app.handlers;

import android.widget.RadioGroup;

import com.voicenotebook.srtspeaker.MainActivity;
import com.voicenotebook.srtspeaker.R;

public final class ModeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final MainActivity activity;

    public ModeCheckListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup rg, int id) {
        MainActivity activity = this.activity;
        // Any other checked id, including -1 when the group is cleared, leaves the mode unchanged.
        switch (id) {
            case R.id.radioPlayer:
                activity.setMode(0);
                break;
            case R.id.radioSubtitles:
                activity.setMode(1);
                break;
        }
    }
}

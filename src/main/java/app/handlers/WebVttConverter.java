/*
 * Converts WebVTT text to SRT when the dialog's OK is pressed, replacing the editor's contents.
 * toSrt splits the input into blank-line-separated blocks, takes the first timing line in each,
 * and emits the lines after it as one numbered cue; times pass through toMs and
 * TimeFormatter.formatTime, which adds hours and a comma before the milliseconds.
 */
package app.handlers;

import android.content.DialogInterface;

import com.voicenotebook.srtspeaker.MainActivity;

import app.util.TimeFormatter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The OK of the WebVTT dialog: puts the cues of the WebVTT text into the editor as numbered SRT
 * blocks. Cue identifiers, cue settings and NOTE, STYLE and REGION blocks are dropped.
 */
public final class WebVttConverter implements DialogInterface.OnClickListener {
    /**
     * Hours optional, minutes and seconds two digits, milliseconds three; anchored at the start,
     * so anything after the end time, such as cue settings, is ignored.
     */
    private static final Pattern TIMING = Pattern.compile(
            "^((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})\\s+-->\\s+((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})");
    public final MainActivity activity;
    public final String text;

    public WebVttConverter(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.textEditor.setText(toSrt(text));
    }

    public static String toSrt(String vtt) {
        StringBuilder srt = new StringBuilder();
        int number = 0;
        // Carriage returns are removed first so CRLF files split the same; a line of only
        // whitespace also separates blocks.
        for (String block : vtt.replace("\r", "").split("\n\\s*\n")) {
            String[] lines = block.trim().split("\n");
            for (int i = 0; i < lines.length; i++) {
                Matcher m = TIMING.matcher(lines[i].trim());
                if (!m.find())
                    continue;
                StringBuilder cue = new StringBuilder();
                for (int j = i + 1; j < lines.length; j++)
                    cue.append(lines[j]).append('\n');
                // A timing line with no text after it yields no cue and does not use up a number.
                if (cue.length() > 0)
                    srt.append(++number).append('\n').append(TimeFormatter.formatTime(toMs(m.group(1))))
                            .append(" --> ").append(TimeFormatter.formatTime(toMs(m.group(2)))).append('\n')
                            .append(cue).append('\n');
                // Only the first timing line of a block is used; blocks without one, such as the
                // WEBVTT header, produce nothing.
                break;
            }
        }
        return srt.toString();
    }

    /** "[HH:]MM:SS.mmm" to ms. */
    private static int toMs(String time) {
        // E.g. "01:02.500" splits into 01, 02, 500, giving 500 + 2000 + 60000 = 62500; a fourth
        // part adds hours.
        String[] parts = time.split("[:.]");
        int ms = Integer.parseInt(parts[parts.length - 1]) + Integer.parseInt(parts[parts.length - 2]) * 1000
                + Integer.parseInt(parts[parts.length - 3]) * 60000;
        return parts.length == 4 ? ms + Integer.parseInt(parts[0]) * 3600000 : ms;
    }
}

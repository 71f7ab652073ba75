/*
 * Holds parsed subtitles as parallel lists that share one index, plus a count and a cursor. add
 * appends one entry to every list, hasNext advances the cursor, and skip removes the current entry
 * from all lists together, so the lists always have equal length and count matches it. Times are
 * kept both as the original text and as parsed milliseconds.
 */
package app.handlers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The parsed subtitles of one run and the position of the one being spoken. Times are in ms.
 */
public final class SubtitleCursor {
    public int count;
    /**
     * Starts at 0; after skip at index 0 it is -1 until the next hasNext.
     */
    public int index;
    public final ArrayList<String> numbers = new ArrayList<>();
    public final ArrayList<String> timeTexts = new ArrayList<>();
    public final ArrayList<Integer> startTimes = new ArrayList<>();
    public final ArrayList<Integer> endTimes = new ArrayList<>();
    // Where each subtitle's speech ended; the parsed end until it has been spoken.
    public final ArrayList<Integer> spokenEnds = new ArrayList<>();
    public final ArrayList<String> texts = new ArrayList<>();
    // Offset in the input text just past each block.
    public final ArrayList<Integer> textPositions = new ArrayList<>();
    // The speech rate of each subtitle.
    public final ArrayList<Float> speeds = new ArrayList<>();

    public void add(String number, String start, String end, String text, int position, float speed) {
        numbers.add(number);
        timeTexts.add(start);
        startTimes.add(parseTime(start));
        endTimes.add(parseTime(end));
        spokenEnds.add(parseTime(end));
        // Texts are stored trimmed, so leading and trailing blank lines of a block are lost.
        texts.add(text.trim());
        textPositions.add(position);
        speeds.add(speed);
        count++;
    }

    /** "HH:MM:SS,mmm" to ms. */
    public static int parseTime(String time) {
        // Fixed character positions: "00:01:02,345" gives 60000 + 2000 + 345 = 62345; the
        // separators are not checked, and a string shorter than 12 characters throws.
        return Integer.parseInt(time.substring(0, 2)) * 3600000 + Integer.parseInt(time.substring(3, 5)) * 60000
                + Integer.parseInt(time.substring(6, 8)) * 1000 + Integer.parseInt(time.substring(9, 12));
    }

    public int getStartTime(int i) {
        return startTimes.get(i);
    }

    public String getTimeText(int i) {
        return timeTexts.get(i);
    }

    public int currentStartTime() {
        return getStartTime(index);
    }

    public String text() {
        return textAt(index);
    }

    public String textAt(int i) {
        return texts.get(i);
    }

    /** Moves to the next subtitle; false when the current one is the last. */
    public boolean hasNext() {
        // Not a pure test: each true result has already moved the cursor, so calling it twice
        // skips a subtitle.
        if (index + 1 >= count)
            return false;
        index++;
        return true;
    }

    /** Takes the current subtitle out; the next hasNext() lands on the one that followed it. */
    public void skip() {
        // remove is given an int, so the positional overload is used even on the Integer and Float
        // lists.
        for (ArrayList<?> list : Arrays.asList(numbers, timeTexts, startTimes, endTimes, spokenEnds, texts, textPositions, speeds))
            list.remove(index);
        count--;
        // Steps back so the following hasNext returns to this same index, which now holds the next
        // subtitle.
        index--;
    }
}

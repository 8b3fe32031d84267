/*
 * Sends editor analytics events through EventReporter, each under its own request code, with
 * numbers converted to strings. The two timers share the single startTime field, so starting
 * either timer resets the clock for both, and a duration report measures from whichever start ran
 * last. Uploads are timed with the short timer, and oversize entries reuse the note event.
 */
package app.analytics;

import app.account.EventReporter;
import config.RequestCodes;

public class EditorEvents {
    /**
     * Epoch milliseconds stamped by whichever start method ran most recently.
     */
    static long startTime;
    public static void recordCount(int count){
        EventReporter.reportWithCode100(RequestCodes.countCode, String.valueOf(count));
    }

    public static void recordLabel(String label){
        EventReporter.reportWithCode100(RequestCodes.labelCode, label);
    }

    public static void recordNote(String note){
        EventReporter.reportWithCode100(RequestCodes.noteCode, note);
    }
    public static void recordLevel(int level){
        EventReporter.reportWithCode100(RequestCodes.levelCode, String.valueOf(level));
    }

    public static void reportLongDuration(){
        // The elapsed time is truncated to whole seconds, so 2500 ms after the start reports "2".
        EventReporter.reportCode200Always(RequestCodes.longTimerCode,
                String.valueOf((System.currentTimeMillis() - startTime) / 1000));
    }
    public static void startLongTimer(){
        EventReporter.reportWithCode100(RequestCodes.longTimerCode);
        // The clock is stamped after the start event is sent, so the sending time is not counted
        // in the duration.
        startTime = System.currentTimeMillis();
    }

    public static void reportShortDuration(){
        EventReporter.reportCode200Always(RequestCodes.shortTimerCode,
                String.valueOf((System.currentTimeMillis() - startTime) / 1000));
    }
    public static void startShortTimer(){
        EventReporter.reportWithCode100(RequestCodes.shortTimerCode);
        startTime = System.currentTimeMillis();
    }

    // An upload is timed with the short timer: its start and its length in seconds are reported.
    public static void uploadStarted(){
        startShortTimer();
    }

    public static void uploadFinished(){
        reportShortDuration();
    }

    // The name of an entry too large to open is reported as a note.
    public static void reportOversize(String name){
        recordNote(name);
    }
}

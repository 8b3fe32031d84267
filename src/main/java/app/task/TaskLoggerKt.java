/*
 * Formats okhttp task-runner output: logTask writes one FINE record on TaskRunner's logger, and
 * formatDuration renders nanoseconds as a six-character, right-aligned string.
 */
package app.task;

import java.util.Arrays;
import java.util.logging.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;

public final class TaskLoggerKt {
    public static final void logTask(Task  Task, TaskQueue TaskQueue, final String messageType) {
        logTaskMessage(Task, TaskQueue, messageType);
    }

    private static final void logTaskMessage(Task Task, TaskQueue TaskQueue, final String messageType) {
        Logger logger = TaskRunner.Companion.getLogger();
        String queue = TaskQueue.toString();
        StringCompanionObject companion = StringCompanionObject.INSTANCE;
        // Pads the type on the right to 22 characters so the task names line up.
        String messageTypeStr = String.format("%-22s", Arrays.copyOf(new Object[]{messageType}, 1));
        Intrinsics.checkNotNullExpressionValue(messageTypeStr, "format(format, *args)");

        logger.fine(queue+ " "+messageTypeStr+ ": "+ Task.getName());
    }

    public static  final String formatDuration(long nanos) {
        String formatted;
        // Each branch adds half a unit, or subtracts it for negatives since division truncates
        // toward zero, to round to the nearest unit; the thresholds at 999500 switch units early,
        // so 999499 ns gives 999 µs but 999500 ns gives 1 ms.
        if (nanos <= -999500000L) {

            formatted = ((nanos - (long) 500000000)/ (long) 1000000000 ) + " s ";
        } else if (nanos <= -999500L) {

            formatted =((nanos - (long) 500000) / (long) 1000000) + " ms";
        } else if (nanos <= 0L) {
            formatted=((nanos - (long) 500) / (long) 1000) + " µs";
        } else if (nanos < 999500L) {
            formatted = ((nanos + (long) 500) / (long) 1000) + " µs";
        } else if (nanos < 999500000L) {
            formatted=((nanos + (long) 500000) / (long) 1000000) + " ms";
        } else {
            formatted = ((nanos + (long) 500000000)/ (long) 1000000000) + " s ";
        }

        StringCompanionObject companion = StringCompanionObject.INSTANCE;
        // Width 6 right-aligns the text, and the trailing space on s matches the width of ms and
        // µs.
        String result = String.format("%6s", Arrays.copyOf(new Object[]{formatted}, 1));
        Intrinsics.checkNotNullExpressionValue(result, "format(format, *args)");
        return result;
    }
}

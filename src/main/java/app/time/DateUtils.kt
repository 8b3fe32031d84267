package app.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A new SimpleDateFormat per call, because one instance can't be shared across threads.
 */
object DateUtils {
    /** The time (milliseconds) as a date and minute, as the file details show it. */
    fun formatTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
}

/*
 * Formats dates with a SimpleDateFormat pattern in the device's default locale and time zone, with
 * a hyphen-separated timestamp as the default pattern.
 */
package app.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DateFormatHelper {

    public static final DateFormatHelper INSTANCE = new DateFormatHelper();

    private DateFormatHelper() {}

    /**
     * Bit 2 of i swaps format for the default pattern and obj is ignored; this is how the
     * one-argument formatDate gets its default.
     */
    public static String formatDateDefault(DateFormatHelper helper, Date date, String format, int i, Object obj) {
        if ((i & 2) != 0) {
            format = "yyyy-MM-dd-HH-mm-ss";
        }
        return helper.formatDate(date, format);
    }

    public final String formatDate(Date date, String dateFormat) {
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
        // A new formatter per call means no formatter state is shared between calls.
        DateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String text = format.format(date);
        Intrinsics.checkNotNullExpressionValue(text, "format(...)");
        return text;
    }

    /** The date in the default pattern of file names. */
    public static String formatDate(Date date) {
        return formatDateDefault(INSTANCE, date, null, 2, null);
    }
}

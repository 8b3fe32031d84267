package app.common;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpDates {

    public static final HttpDates INSTANCE = new HttpDates();

    private HttpDates() {}

    private static final Lazy client = LazyKt.lazy(() -> {
        return createClient();
    });

    private static final OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Builds the client with a 10 s timeout and two 30 s timeouts, all in seconds.
        return builder.connectTimeout(10, unit).readTimeout(30, unit).writeTimeout(30, unit).build();
    }

    /**
     * Returns the current time plus the given offset as a GMT date string
     *
     * @return the date in the form "EEE, dd MMM yyyy HH:mm:ss 'GMT'"
     */
    public final String formatHttpDate(long offsetSeconds) {
        // Locale.US keeps day and month names in English as HTTP dates need, whatever the device
        // locale.
        DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        long timestamp = System.currentTimeMillis();
        // Offset is in seconds: 3600 gives the time one hour ahead.
        Date date = new Date(timestamp + offsetSeconds * 1000L);
        return format.format(date);
    }
}

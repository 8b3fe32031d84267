/*
 * Entry points that return null for a null context and otherwise hand out either the shared
 * DataReporterImpl singleton or a reporter from LegacyReporterFactory.
 */
package app.report;

import android.content.Context;

import legacyreport.LegacyReporter;
import legacyreport.LegacyReporterFactory;

public class ReporterFactory {

    /**
     * RPC 模式获取 DataReporter
     */
    public static DataReporter createReporter(Context context, String serviceId) {
        if (context == null)
            return null;
        return DataReporterImpl.getInstance(context, serviceId);
    }

    public static LegacyReporter createLegacyReporter(Context context, String serviceId) {
        if (context == null)
            return null;
        return LegacyReporterFactory.getReporter(context, serviceId);
    }

    /**
     * No version is reported; callers always receive null.
     */
    public static String getVersion() {
        return null;
    }
}

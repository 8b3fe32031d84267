package config;

import app.sdk.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppConfig {
    /**
     * Sizes are in bytes: 20971520 is 20 MiB, 10485760 is 10 MiB and 104857600 is 100 MiB.
     */
    public static long maxFileSize = 20971520;
    public static long maxImageSize = 10485760;
    public static long maxAudioSize = 10485760;
    public static long maxVideoSize = 104857600;
    public static long maxDocumentSize = 104857600;
    public static long maxTotalSize = 104857600;
    public static boolean compressEnabled = true;
    public static boolean debugMode = false;
    public static boolean analyticsEnabled = true;
    public static boolean testMode = false;
    public static boolean logEnabled = false;
    public static boolean strictMode = false;
    public static int maxRetries = 3;
    public static int maxConcurrentTasks = 9;
    public static int lastErrorCode = 0;
    public static String serverHost = "api.service.example";
    public static String appId = "153";
    public static int secondsPerDay = 86400;
    public static boolean trialMode = false;
    /** When set, the OCR host never offers the example tasks. */
    public static boolean skipExampleDialog = false;

    public static boolean shouldSkipExampleDialog() {
        return skipExampleDialog;
    }
    public static int pageSize = 5;
    public static int defaultPriority = 1;
    public static long maxCacheBytes = 104857600;
    /**
     * Matched with exact, case-sensitive equality against AppContext.channel, so every entry must
     * be lowercase to match a lowercase channel.
     */
    static List<String> restrictedBrands = new ArrayList(Arrays.asList("vivo", "oppo", "xiaomi", "huawei", "honor"));
    public static String appKey = "YOUR_CORP_ID";

    /**
     * Returns false when AppContext.channel is null or differs in case from every entry.
     */
    public static boolean isRestrictedBrand() {
        return restrictedBrands.contains(AppContext.channel);
    }
}

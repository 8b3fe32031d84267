/*
 * Attaches suppressed exceptions with Throwable.addSuppressed when the Android API level is 19 or
 * higher or cannot be determined, and otherwise defers to the Kotlin base implementation. The
 * level is read once, by reflection, in the nested holder's static initializer.
 */
package app.throwable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.internal.PlatformImplementations;

public class SdkAwareSuppressor extends PlatformImplementations {
    private final boolean isSdkAtLeast(int apiLevel) {
        Integer sdkInt = SdkVersion.SDK_INT;
        // A null level, for example when not running on Android, counts as new enough.
        return sdkInt == null || sdkInt >= apiLevel;
    }
    
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");

        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
    
    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        public static final Integer SDK_INT;
        
        static {
            Integer sdkInt;
            
            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Object value = versionClass.getField("SDK_INT").get(null);
                sdkInt = (value instanceof Integer) ? (Integer) value : null;
            } catch (Throwable ignored) {
                // Any failure, such as the Build class being absent, leaves the level unknown.
                sdkInt = null;
            }

            // Zero or negative values become null as well, so isSdkAtLeast returns true for them.
            SDK_INT = (sdkInt != null && sdkInt > 0) ? sdkInt : null;
        }
    }
}

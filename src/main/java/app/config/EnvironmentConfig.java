/*
 * Holds a mutable global environment, ONLINE by default, and derives flags from it; test mode
 * means either sandbox variant.
 */
package app.config;

/**
 * 环境切换
 */
public class EnvironmentConfig {

    public enum Environment2 {
        ONLINE,          // 线上
        PRE_SANDBOX,  // 预沙箱
        SANDBOX       // 沙箱
    }

    /**
     * Public and non-final, so any code can switch it, and each check reads it anew.
     */
    public static Environment2 currentEnvironment = Environment2.ONLINE ;

    public static boolean isSandbox() {
        return currentEnvironment == Environment2.SANDBOX;
    }

    public static boolean isPreSandbox() {
        return currentEnvironment == Environment2.PRE_SANDBOX;
    }

    public static boolean isTestMode() {
        return isPreSandbox() || isSandbox();
    }
}

/*
 * Two global mutable flags, both false until set; no code here reads them.
 */
package app.openid;

public class SwitchConfig {

    /**
     * 测试模式
     */
    public static boolean testModeEnabled;

    /**
     * 是否debug调试日志
     */
    public static boolean debugEnabled;
}

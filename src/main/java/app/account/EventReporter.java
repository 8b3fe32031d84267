/*
 * Forwards app events to the shared ApiService: the static helpers call reportAppAction with code
 * "100" or "200" and a flag, while the deprecated instance methods call recordUserAction with code
 * 111, 112 or 107 and a fixed second argument of 2.
 */
package app.account;

public class EventReporter {

    public static void reportWithCode100(int generalNum, Object... pInfo) {
        ApiService.getInstance().reportAppAction(generalNum, "100", true, pInfo);
    }

    public static void reportWithCode200Flag(int enableNum, boolean adCompelete, Object... pInfo) {
        ApiService.getInstance().reportAppAction(enableNum, "200", adCompelete, pInfo);
    }

    public static void reportCode200(int enableNum, Object... pInfo) {
        // Same call as reportCode200Always but with the flag false; reportWithCode200Flag lets the
        // caller choose the flag instead.
        ApiService.getInstance().reportAppAction(enableNum, "200", false, pInfo);
    }

    public static void reportCode200Always(int enableNum, Object... pInfo) {
        ApiService.getInstance().reportAppAction(enableNum, "200", true, pInfo);
    }

    private static EventReporter instance;


    /**
     * Lazily creates one shared instance on the first call.
     */
    public static EventReporter getInstance() {
        if (instance == null)
            instance = new EventReporter();
        return instance;
    }

    @Deprecated
    public void reportCode111(int enableNum) {
        ApiService.getInstance().recordUserAction(111, 2, enableNum);
    }

    @Deprecated
    public void reportCode112(int generalNum) {
        ApiService.getInstance().recordUserAction(112, 2, generalNum);
    }

    @Deprecated
    public void reportCode107(int generalNum) {
        ApiService.getInstance().recordUserAction(107, 2, generalNum);
    }


}

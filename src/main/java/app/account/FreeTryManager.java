/*
 * Limits how often users who are not bound may use a feature key. recordUse increments a per-key
 * counter in LocalStorage, and canUse allows use while that counter is below the key's limit,
 * which is MAX_FREE_TRIES unless setLimit gave another. Bound users are neither counted nor
 * limited, and "unlimited_func" is always allowed.
 */
package app.account;

import app.sdk.AppLog;
import app.sdk.LocalStorage;

import java.util.HashMap;

public class FreeTryManager {
    private static FreeTryManager instance;
    public static FreeTryManager getInstance() {
        if (instance == null)
            instance = new FreeTryManager();
        return instance;
    }
    public static int MAX_FREE_TRIES = 3;
    final String countPrefix = "FreetryMgr_count_";

    /**
     * Held in memory only, so custom limits must be set again on each run before canUse applies
     * them.
     */
    private HashMap<String,Integer> customLimits = new HashMap<>();

    public void recordUse(String key) {
        if (key == null || key.equals("unlimited_func"))
            return;
        if (!AccountManager.getInstance().isUserBound()) {
            LocalStorage.incrementOne(countPrefix + key);
        }
    }

    public boolean canUse(String key) {
        if (AccountManager.getInstance().isUserBound())
            return true;
        if (key == null)
            return false;
        if (key.equals("unlimited_func"))
            return true;
        int count = LocalStorage.getInt3(countPrefix + key);
        int maxCount = MAX_FREE_TRIES;
        if (customLimits.containsKey(key))
            maxCount = customLimits.get(key);
        // With the default limit of 3, for example, a stored count of 2 allows use and a count of
        // 3 refuses it.
        return count < maxCount;
    }

    public void setLimit(String key, int max) {
        customLimits.put(key, max);
        if (AppLog.logEnabled) {
            int count = LocalStorage.getInt3(countPrefix + key);
            AppLog.logDebug("free_try:" + key + " 已试用次数：" + count);
        }
    }
}

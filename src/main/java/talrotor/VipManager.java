/*
 * Lazy singleton that holds the app's startup steps and the VIP check that
 * AppComponent.startEditor consults before requesting an edit. init creates the files folder, sets
 * the free-try limits and registers the editor callbacks. On non-global builds it also prefetches
 * the vipKeys entries.
 */
package talrotor;

import app.sdk.AppLog;
import app.sdk.HttpUtil;
import app.account.AccountManager;
import app.account.FreeTryManager;
import app.file.DocRepository;

public class VipManager {
    private static VipManager instance;

    public static VipManager getInstance() {
        if (instance == null) {
            instance = new VipManager();
        }
        return instance;
    }

    public boolean isVip() {
        // Non-global builds return false without reading the account state.
        if (!AppLog.isGlobalBuild()) {
            return false;
        }

        // the account state is read but not used; this always reports non-VIP
        AccountManager.getInstance().isUserBound().booleanValue();
        return false;
    }

    final String[] vipKeys = {
            "vip_title",
            "retention3_bg"
    };

    public void init() {
        DocRepository.ensureDir(AppComponent.getInstance().getFilesFolder());

        // "ocr" and "converter" each get a limit of 3.
        FreeTryManager.getInstance().setLimit("ocr", 3);
        FreeTryManager.getInstance().setLimit("converter", 3);

        FileOpener.registerCallbacks();

        // The prefetch runs only when isGlobalBuild returns false.
        if (!AppLog.isGlobalBuild()) {
            HttpUtil.prefetch(vipKeys);
        }
    }
}

/*
 * Shows an upgrade prompt whose positive button opens a web page in whichever app handles
 * ACTION_VIEW for that link. One lazily created instance serves all callers. show builds the
 * target address, adding the app type as a query parameter when one is given.
 */
package app.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import app.resources.ResourceIds;

/**
 * Tells a user whose version is below the server's minimum to update, and opens the download page.
 */
public class UpgradeManager {
    private static UpgradeManager instance;

    public static UpgradeManager getInstance() {
        // The instance is created on the first call and returned again on later calls.
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    public void show(Activity activity, String url, String message, String appType) {
        Uri page = Uri.parse(url);
        if (appType != null) {
            page = page.buildUpon().appendQueryParameter("type", appType).build();
        }
        // The lambda below can only capture an effectively final variable, and page is reassigned
        // above, so it is copied into target.
        Uri target = page;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(ResourceIds.upgradeNow, (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, target)))
                .setNegativeButton(ResourceIds.cancel, null)
                .show();
    }
}

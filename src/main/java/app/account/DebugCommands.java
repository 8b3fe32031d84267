/*
 * Groups account-level actions that delegate to the ApiService, AccountManager or UpgradeManager
 * singletons, plus a parser that treats typed text as debug commands. Most network wrappers
 * forward errors unchanged and turn the service's success into true; requestWithCode ignores both
 * outcomes. Some actions change shared state: account cancellation and restart log the user out,
 * and debug commands write LocalStorage, AppLog flags and static defaults held in other classes.
 */
package app.account;

import android.app.Activity;

import app.callback.ResultCallback;
import app.sdk.AppContext;
import app.sdk.AppLog;
import app.sdk.LocalStorage;
import app.file.FileInfo;
import app.file.FileUtils;
import app.model.ApiClient;
import app.ui.ToastUtil;
import app.upgrade.UpgradeManager;
import app.util.AuthUtils;
import app.util.CommonUtils;

import config.AppConfig;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebugCommands {
    private static DebugCommands instance;
    public static DebugCommands getInstance() {
        if (instance == null)
            instance = new DebugCommands();
        return instance;
    }

    /**
     * Returns whatever signed URL the ApiService builds for the given type and arguments; nothing
     * is cached here.
     */
    public String fetchString(String type, HashMap<String, String> args) {
        return ApiService.getInstance().getSignedUrl(type, args);
    }

    /**
     * Asks the service to cancel the account. The local session is logged out only on success, and
     * then the caller gets true; an error passes through and leaves the session in place.
     */
    public void fetchFlag(final ResultCallback<Boolean> callback) {
        ApiService.getInstance().cancelAccount(new ResultCallback() {
            @Override
            public void onError(Object error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(Object data) {
                AccountManager.getInstance().logout();
                callback.onSuccess(true);
            }
        });
    }

    public void showUpgradeDialog(Activity activity) {
        ApiClient conf = AccountManager.getInstance().getApiClient();
        if (conf != null) {
            // The upgrade prompt appears only when a client config exists and the running build is
            // older. For example, versionCode 10 against minVersion 12 shows it, and equal
            // versions show nothing.
            if (AppContext.versionCode < conf.minVersion) {
                UpgradeManager.getInstance().show(activity, conf.upgradeUrl, conf.upgradeMessage, AppContext.appType);
            }
        }
    }

    public void trackEvent(String event, Object... args) {
        ApiService.getInstance().uploadUsage(event, args);
    }

    public void refreshState() {
        // When compressEnabled is set, the upload is skipped entirely.
        if (AppConfig.compressEnabled)
            return;
        ApiService.getInstance().uploadOaid(4);
    }

    public void requestWithCode(int cmd, String text) {
        // This is a fire-and-forget report. Both callback branches are empty, so the caller never
        // learns whether it arrived.
        ApiService.getInstance().reportAppError(cmd, text, new ResultCallback() {
            @Override
            public void onError(Object error) {
            }

            @Override
            public void onSuccess(Object o) {
            }
        });
    }

    /**
     * Returns true when the text was consumed as a command and false otherwise. The checks run in
     * this order and the first match wins, so a string that parses as login info never reaches the
     * later branches.
     */
    public boolean handleDebugCommand(String text) {
        // The second element is parsed as an int and passed first to saveLogin. A non-numeric
        // second element makes parseInt throw NumberFormatException.
        String[] login = CommonUtils.parseLoginInfo(text);
        if (login != null) {
            AppContext.saveLogin(Integer.parseInt(login[1]), login[0]);
            ToastUtil.showShortText(login[1] + " logged in");
            return true;
        }
        String host = CommonUtils.parseOverrideUrl(text);
        if (host != null) {
            OfficeEditorMgr.overrideUrl = host;
            ToastUtil.showShortText(host + " is set");
            return true;
        } else if (text.equals("enable_log")) {
            AppLog.logEnabled = true;
            LocalStorage.putBoolean("LOG_ENABLE", true);
            ToastUtil.showShortText("LOG ENABLED");
            return true;
        } else if (text.contains("change aippt apitype=")) {
            // Only the final character is used, so "change aippt apitype=3" stores "3", and a
            // longer value keeps just its last character.
            char apiTypeChar = text.charAt(text.length() - 1);
            PayDefaults.DEFAULT_ORDER_ID = String.valueOf(apiTypeChar);
            ToastUtil.showShortText("apitype = " + apiTypeChar);
            return true;
        } else if (text.contains("change aippt apitype2=")) {
            char apiTypeChar = text.charAt(text.length() - 1);
            PayDefaults.DEFAULT_USER_ID = String.valueOf(apiTypeChar);
            ToastUtil.showShortText("apitype2 = " + apiTypeChar);
            return true;
        } else if (text.contains("change editor=")) {
            char editorTypeChar = text.charAt(text.length() - 1);
            int editorType = 0;
            // A non-digit last character leaves editorType at 0. Digits other than 0 and 1 are
            // stored but show no toast.
            if (Character.isDigit(editorTypeChar)) editorType = Character.getNumericValue(editorTypeChar);
            LocalStorage.putInt("debugEditorType", editorType);
            if (editorType == 0) {
                ToastUtil.showShortText("editor = WPS");
            } else if (editorType == 1) {
                ToastUtil.showShortText("editor = Only Office");
            }
            return true;
        }
        return false;
    }

    public void submitFileRecord(String refId, String fileType) {
        // The object name is rebuilt from the parsed parts. For example, fileName "report" and
        // fileExt "docx" give "report.docx".
        FileInfo info = FileUtils.parseFileInfo(refId);
        String objectName = info.fileName + "." + info.fileExt;
        ApiService.getInstance().notifyDocSaved(objectName, fileType);
    }

    public void restartApp(final Activity activity, final Class<?> cls) {
        final AccountManager manager = AccountManager.getInstance();
        // Logout and clearing the first-launch mark happen immediately; the restart itself waits
        // 1500 ms on the activity.
        manager.logout();
        manager.clearFirstLaunch();
        AppLog.runOnActivityDelayed(activity, 1500, () -> {
            AuthUtils.restartApp(activity);
        });
    }

    public void sendText(String text, String user, final ResultCallback<Boolean> callback) {
        ApiService.getInstance().sendFeedback(text, user, new ResultCallback() {
            @Override
            public void onError(Object error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(true);
            }
        });
    }

    /**
     * Uploads the image URIs queued from params, then sends the content text with one [IMG] tag
     * per uploaded file. The text argument is passed to sendText as its user value.
     */
    public void extractAndSendContent(HashMap<String, Object> params, String text, final ResultCallback<Boolean> callback) {
        ImageUploader uploader = ImageUploader.getInstance();
        uploader.addPendingUris(params);
        uploader.startUpload(success -> {
            JSONObject info = uploader.buildUrlJson(params);
            String resultText = info.optString("content");
            JSONArray files = info.optJSONArray("files");
            // Append uploaded image links to the message text
            for (int i = 0; i < files.length(); i++) {
                // For example, content "hi" with files ["a","b"] becomes
                // "hi\n[IMG]a[/IMG]\n[IMG]b[/IMG]".
                resultText += "\n[IMG]" + files.optString(i) + "[/IMG]";
            }
            sendText(resultText, text, callback);
        });
    }

    /**
     * Submits the name and URL of an already uploaded object as feedback and turns the service's
     * success into true.
     */
    public void sendFileUrl(String objectName, String objectUrl, String name, final ResultCallback<Boolean> callback) {
        ApiService.getInstance().submitFeedback(objectName, objectUrl, name, new ResultCallback() {
            @Override
            public void onError(Object error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(true);
            }
        });
    }

}

/*
 * Shows toasts on the main thread and keeps at most one at a time in a static field. It also turns
 * error values of several kinds into a message, which showError displays and resolveText returns.
 * The named helpers all end in showToast, some of them through showError with a fallback resource.
 */
package app.ui;

import app.sdk.AppContext;
import app.sdk.AppLog;

import app.promo.UiUtils;
import app.resources.ResourceIds;
import app.util.StringUtils;

import app.http.ErrorCode;

import app.model.ErrorCodes;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * 展示toast, 一般用于错误提示信息
 */
public class ToastUtil {
    private static Toast toast = null;

    public static void showToast(String msg, int duration) {
        // The previous toast is cancelled on the calling thread before the new one is posted, so a
        // quick series of calls leaves only the last one visible.
        if (toast != null) {
            toast.cancel();
        }
        // Posting to the main looper lets callers use this from any thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            toast = Toast.makeText(AppContext.context, msg, duration);
            toast.show();
        });
    }

    public static void showShort(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showShortRes(@StringRes int id) {
        showShort(UiUtils.getStringSafe(id));
    }

    public static void showToastRes(@StringRes int id, int duration) {
        showToast(UiUtils.getStringSafe(id), duration);
    }

    public static void showDefaultError() {
        showResError(ResourceIds.defaultError);
    }

    public static void showUnknownError() {
        showShortRes(ResourceIds.unknownError);
    }

    public static void showLoginError() {
        showResError(ResourceIds.loginError);
    }

    public static void showNetworkError() {
        showShortRes(ResourceIds.networkError);
    }

    public static void showTimeoutError() {
        showResError(ResourceIds.timeoutError);
    }

    public static void showSaveError() {
        showResError(ResourceIds.saveError);
    }

    public static void showEmptyError() {
        showResError(ResourceIds.emptyError);
    }

    public static void showErrorOrRes(Object err) {
        showError(err, ResourceIds.saveError);
    }

    public static void showErrorDetail(Object err) {
        showError(err, ResourceIds.errorDetail);
    }

    public static void showResError(int resId) {
        showError(null, resId);
    }

    public static void showShortText(String message) {
        showShort(message);
    }

    public static void showError(@Nullable Object err, @StringRes int ifEmpty) {

        // An Integer is treated as a string resource id; when the lookup throws or yields an empty
        // string, the raw number is shown after the text "error: ".
        if (err instanceof Integer) {
            String errMsg = null;
            try {
                errMsg = UiUtils.getStringSafe((int) err);
            } catch (Resources.NotFoundException e) {
                AppLog.logError("找不到资源id:" + err);
            }
            if (!StringUtils.isEmpty(errMsg)) {
                ToastUtil.showShortText(errMsg);
            } else {
                ToastUtil.showShortText("error: " + err);
            }
            return;
        }

        if (err instanceof String) {
            showShortText((String) err);
            return;
        }

        // An ErrorCodes with an empty message falls through to the general mapping below.
        if (err instanceof ErrorCodes codes) {
            if (!StringUtils.isEmpty(codes.message)) {
                showShortText(codes.message);
                return;
            }
        }

        var errType = ErrorCodes.fromObject(err);

        // showResError relies on this path: it passes null, so its resId appears when
        // ErrorCodes.fromObject(null) yields null.
        if (errType == null) {
            showShortRes(ifEmpty);
            return;
        }
        // Authentication errors show nothing.
        if (errType == ErrorCode.AUTH_ERR) {
            return;
        }
        // Mapped errors use a long toast, unlike the short ones above.
        showToastRes(errType.getMessageResId(), Toast.LENGTH_LONG);
    }

    public static String resolveText(Object err) {

        if (err instanceof String) {
            // Strings come back unchanged; anything that maps to no error type falls back to
            // ErrorCode.ERR, so there is always a message resource to look up.
            return "" + err;
        }

        var errType = ErrorCodes.fromObject(err);

        if (errType == null) {
            errType = ErrorCode.ERR;
        }
        var resId = errType.getMessageResId();
        return AppContext.context.getString(resId);
    }
}

/*
 * Static Android UI helpers: dialog dismissal, focus and soft-keyboard control, resource lookups
 * through AppContext.context, help-page URL building, clickable agreement text, lifecycle checks
 * for activities and fragments, and a click debounce. The methods do not depend on each other. The
 * only mutable state is the help page names, helpType and the last click time, all static and
 * shared by every caller.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.callback.BoolCallback;

import app.resources.ResourceIds;

import app.ui.Navigator;

import app.sdk.AppContext;
import app.sdk.AppLog;

import app.http.EncodingUtils;

public class UiUtils {
    public static String helpPageEn = "help_en.html";
    public static String helpPage = "help2.html";
    /**
     * Appended as the type parameter of each URL that buildHelpUrl returns.
     */
    public static int helpType = 0;

    /**
     * 关闭弹窗
     *
     * @param di 传递关闭弹窗的对象
     */
    public static void dismissDialog(DialogInterface di) {
        if (di == null) {
            return;
        }
        // Exceptions from dismiss are logged and swallowed, so the caller never sees them.
        try {
            di.dismiss();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * 让最外层Activity内容容器可以获取焦点
     *
     * @param activity 传递Activity对象
     */
    public static void focusRoot(Activity activity) {
        // The content root becomes focusable, in touch mode too, so it can hold focus itself.
        View view = activity.findViewById(android.R.id.content);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    @NonNull
    public static Uri getResourceUri(int mediaId) {
        Resources resources = AppContext.context.getResources();
        String packageName = resources.getResourcePackageName(mediaId);
        String typeName = resources.getResourceTypeName(mediaId);
        String entryName = resources.getResourceEntryName(mediaId);
        return Uri.parse("android.resource://" + packageName + "/" + typeName + "/" + entryName);
    }

    /**
     * 聚焦并且显示键盘
     *
     * @param editText 传递输入框
     */
    public static void focusAndShowKeyboard(EditText editText) {
        // Focus and the keyboard are requested 200 ms later on the main thread. The keyboard step
        // is skipped when no InputMethodManager is returned.
        AppLog.runOnMainThreadDelayed(200, () -> {
            editText.requestFocus();
            InputMethodManager manager = (InputMethodManager) AppContext.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static int getColor2(int resId) {
        return AppContext.context.getResources().getColor(resId);
    }

    public static String buildHelpUrl(String description, int tabIndex) {
        // Name and description are URL-encoded. The page depends on the language check, so Chinese
        // with tab 2 gives help2.html with tab=2 and type set to helpType.
        String appName = EncodingUtils.urlEncode(AppContext.appName);
        String appDesc = EncodingUtils.urlEncode(description);
        String tab = String.valueOf(tabIndex);
        String helpPageUrl = AppLog.isChinese() ? helpPage : helpPageEn;
        return "http://res.example/http_res/editor_help/" + helpPageUrl + "?appid=" + AppContext.appId + "&appname=" + appName + "&desc=" + appDesc + "&tab=" + tab + "&type=" + helpType;
    }

    public static String getStringSafe(int resId) {
        try {
            return AppContext.context.getResources().getString(resId);
        } catch (Exception e) {
            AppLog.logException(e);
            return "";
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) AppContext.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when nothing has focus, and then nothing is done here.
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void setIcpRecord(Activity activity, TextView icpTextView) {
        icpTextView.setOnClickListener(v -> Navigator.openIcpRecord(activity));
        // Html.fromHtml underlines the record number after a fixed label, and a tap anywhere on
        // the view calls Navigator.openIcpRecord.
        icpTextView.setText(Html.fromHtml("ICP备案号：<u>" + AppContext.beianNumber + "</u>"));
    }

    public static void setAgreementText(Activity activity, TextView textView, BoolCallback<Object> callback) {
        String textString = UiUtils.getStringSafe(ResourceIds.agreementText);
        String privateTextString = UiUtils.getStringSafe(ResourceIds.privacyPolicy);
        String serviceTextString = UiUtils.getStringSafe(ResourceIds.userAgreement);
        SpannableString spannableString = new SpannableString(textString);
        // Both link texts must occur in the agreement text: otherwise indexOf returns -1, and a
        // negative span start makes setSpan throw.
        int index1 = textString.indexOf(privateTextString);
        int end = index1 + privateTextString.length();
        // The part before the privacy link is clickable too. It is dark gray with no underline and
        // passes null to the callback.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                callback.onResult(null);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#333333"));
            }
        }, 0, index1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The privacy and agreement ranges are blue with no underline, and they open their pages
        // through Navigator.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Navigator.getInstance().showPrivacyPolicy(activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#0042B3"));
            }
        }, index1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index2 = textString.indexOf(serviceTextString);
        int end2 = index2 + serviceTextString.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Navigator.getInstance().showAgreement(activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#0042B3"));
            }
        }, index2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod lets the ClickableSpans receive taps. A highlight color of 0 makes
        // the background of a pressed span transparent.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
    }

    /**
     * 判断 Activity 是否为空、已经被销毁或正在结束
     */
    public static boolean isActivityGone(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (activity.isDestroyed()) {
            return true;
        }
        // A null, destroyed or finishing activity counts as gone.
        return activity.isFinishing();
    }

    /**
     * Fragment 是否为空或未添加
     */
    public static boolean isFragmentGone(Fragment fragment) {
        if (fragment == null) {
            return true;
        }
        return !fragment.isAdded();
    }

    /**
     * These fields are static, so one debounce window is shared by every caller in the process.
     */
    static long lastClickTime = 0;
    static long clickIntervalMs = 3000;

    /**
     * 距上次记录的点击不足 clickIntervalMs 时返回 true，否则记录本次时间并返回 false
     */
    public static boolean isDebounced() {
        long curTime = System.currentTimeMillis();
        // A call at 10000 ms records that time. A call at 12000 returns true and records nothing.
        // A call at 13500 is 3500 ms later, returns false and records 13500. The first call passes
        // because lastClickTime starts at 0.
        float chkTime = curTime - lastClickTime;
        if (chkTime < clickIntervalMs) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    public static String toOssImageUrl(String assPath) {
        // The fixed processing query is appended after a question mark, with no check for a query
        // already in the path.
        return assPath + "?x-oss-process=style/img_0.5";
    }

    /** Smallest screen width of 600 dp or more. */
    public static boolean isTablet() {
        return AppContext.context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}

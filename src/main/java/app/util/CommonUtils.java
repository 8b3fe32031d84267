package app.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import app.sdk.AppContext;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small helpers shared by the HTTP client and the screens: time, ids, JSON, the protocol's
 * encryption, and web view settings.
 */
public class CommonUtils {
    /**
     * The key of the request and reply encryption; the backend holds the same one.
     */
    public static String cipherKey = "galdevik-exceler";

    /** Current time in seconds, the unit of LocalStorage expiry times. */
    public static long now() {
        // Integer division truncates: 12345 ms gives 12 s.
        return System.currentTimeMillis() / 1000;
    }

    public static long currentSeconds() {
        return now();
    }

    /** The request timestamp, in seconds, as sent in the "t" parameter. */
    public static String currentTimestamp() {
        return Long.toString(now());
    }

    public static String createUuid() {
        // 32 hex characters: the 36-character UUID form without its four hyphens.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String uniqueId() {
        return createUuid();
    }

    /** The extension of a path or name without the dot, lower case; "" when there is none. */
    public static String getExtension(String path) {
        if (path == null) return "";
        // Only the part after the last '/' is searched, so "a.b/file" gives "" and not "b/file".
        // With no '/', lastIndexOf gives -1 and the whole path is kept.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // "name." gives "". Locale.ROOT lower-cases "JPG" to "jpg" whatever the default locale is.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }

    /** Joins the numbers with the separator, e.g. {1, 2, 3} and "," give "1,2,3". */
    public static String joinInts(int[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        // An empty array gives "".
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /**
     * The {token, uid} of a typed "login <token> <uid>" command, or null for any other text.
     */
    public static String[] parseLoginInfo(String text) {
        // Any run of whitespace separates the parts, and text must not be null. "login abc 42"
        // gives {"abc", "42"}, but "login abc x42" gives null because the uid must be all digits.
        String[] parts = text.trim().split("\\s+");
        if (parts.length == 3 && parts[0].equals("login") && parts[2].matches("\\d+")) {
            return new String[] {parts[1], parts[2]};
        }
        return null;
    }

    /** The server address of a typed "http://..." or "https://..." command, or null. */
    public static String parseOverrideUrl(String text) {
        String url = text.trim();
        return url.startsWith("http://") || url.startsWith("https://") ? url : null;
    }

    public static String toJson(Map<String, String> map) {
        // JSONObject escapes quotes and control characters in the values.
        return new JSONObject(map).toString();
    }

    /** AES of the UTF-8 text, Base64 encoded, as the protocol's "e" parameter and "encypt" replies. */
    public static String encrypt(String text) {
        try {
            // cipherKey must be 16, 24 or 32 bytes in UTF-8. Any other length makes init throw,
            // which ends as an IllegalStateException.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cipherKey.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line, so it fits in a parameter unbroken.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Unchecked, so a failure reaches the caller instead of sending an empty parameter.
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of encrypt; an empty string when the data can't be decrypted. */
    public static String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(cipherKey.getBytes(StandardCharsets.UTF_8), "AES"));
            // Bad Base64, a wrong key and bad padding all end in the catch. Callers can't tell
            // them from a plain text that is empty.
            byte[] out = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * JavaScript is turned on below; the annotation silences lint's warning about it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, the page is laid out at its viewport width and zoomed out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /** Opens this app's page in the app store; without a store nothing opens. */
    public static void openStore() {
        android.content.Context context = app.sdk.AppContext.context;
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=" + context.getPackageName()));
        // Starting an activity from a context that isn't an activity requires NEW_TASK.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // With no app for market: links the store doesn't open; the failure is only logged.
            app.sdk.AppLog.logException(e);
        }
    }

    /** Text of the first clip on the clipboard, or "" when there is none. */
    public static String getClipboardData() {
        ClipboardManager cm = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return "";
        // coerceToText also turns a URI or intent clip into text, so a non-text clip still gives a
        // string.
        CharSequence text = clip.getItemAt(0).coerceToText(AppContext.context);
        return text == null ? "" : text.toString();
    }

    /** Puts text with its HTML form on the clipboard, under the given label. */
    public static void setClipboardData(String text, String html, String label) {
        ClipboardManager cm = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // ClipData.newHtmlText needs both forms; without HTML, a plain-text clip is made instead.
        cm.setPrimaryClip(StringUtils.isEmpty(html) ? ClipData.newPlainText(label, text) : ClipData.newHtmlText(label, text, html));
    }

    /** Milliseconds as local "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        // SimpleDateFormat isn't thread-safe, so each call makes its own.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }

    /** Frees the image memory cache while the app is in the background. */
    public static void releaseResources() {
        // Glide requires clearMemory to run on the main thread.
        com.bumptech.glide.Glide.get(AppContext.context).clearMemory();
    }

    /** A suffix that keeps a made file's name apart: "_" and the time to the second, then "_index" when index > 0. */
    public static String nameSuffix(int index) {
        // Files made in the same second collide unless their index differs. Index 2 gives
        // "_yyyyMMdd_HHmmss_2" with the current time filled in.
        String time = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(new java.util.Date());
        return "_" + time + (index > 0 ? "_" + index : "");
    }
}

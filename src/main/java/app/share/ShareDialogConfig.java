/*
 * Holds one EditorConfig per share-dialog entry, built once when the class loads and handed out by
 * getters on the INSTANCE singleton. Only the download entry carries a permission list.
 */
package app.share;

import android.os.Build;

import kotlin.collections.ArraysKt;

import app.editor.EditorConfig;

import java.util.ArrayList;
import java.util.List;

public final class ShareDialogConfig {
    public static final ShareDialogConfig INSTANCE = new ShareDialogConfig();

    private ShareDialogConfig() {
    }

    /**
     * Below Android Q (API 29) the list holds WRITE_EXTERNAL_STORAGE; from Q on it is an empty
     * mutable list.
     */
    private static final List<String> storagePermissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? ArraysKt.toList(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}) : new ArrayList<>();

    private static final EditorConfig wechatConfig = new EditorConfig("分享弹窗-微信", -1, true, true, false, null, false, false, null, null, false, false, 4064, null);

    private static final EditorConfig qqConfig = new EditorConfig("分享弹窗-QQ", -1, true, true, false, null, false, false, null, null, false, false, 4064, null);

    /**
     * Differs from the other three configs only by passing storagePermissions where they pass
     * null, and in its numeric argument.
     */
    private static final EditorConfig downloadConfig = new EditorConfig("分享弹窗-下载", -1, true, true, false, storagePermissions, false, false, null, null, false, false, 4032, null);

    private static final EditorConfig moreConfig = new EditorConfig("分享弹窗-更多", -1, true, true, false, null, false, false, null, null, false, false, 4064, null);


    public final EditorConfig getWechatConfig() {
        return wechatConfig;
    }

    public final EditorConfig getQqConfig() {
        return qqConfig;
    }

    public final EditorConfig getDownloadConfig() {
        return downloadConfig;
    }

    public final EditorConfig getMoreConfig() {
        return moreConfig;
    }
}

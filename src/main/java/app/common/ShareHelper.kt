/*
 * Sends a file to another app, either as a link through ChatLauncher or as an ACTION_SEND intent,
 * with login state from AuthUtils choosing the route in both cases. shareFileToAmp runs its work
 * in the activity's lifecycleScope under a loading dialog. It gathers file info, uploads the file
 * through FileHelper and builds a preview path. Then it either shares that path directly or first
 * turns it into a share link through OfficeEditorMgr's callback API, which is wrapped as a suspend
 * call. shareFile builds the intent synchronously; logged-in users get ClipData and a chooser,
 * while logged-out WX/QQ shares target a fixed activity directly.
 */
package app.common

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.sdk.AppContext
import app.account.OfficeEditorMgr
import app.chat.ChatLauncher
import app.dialog.LoadingDialogManager
import app.file.FileUtils
import app.res.ColorIds
import app.resources.ResourceIds
import app.ui.ToastUtil
import app.util.AuthUtils
import app.http.EncodingUtils
import app.callback.ResultCallback
import config.MimeTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

object ShareHelper {
    /** 分享类型 */
    enum class ShareType { WX, QQ, OTHER, }
    
    private fun buildPreviewUrl(title: String, fileUrl: String?, fileSize: Long): String {
        // Title, file URL and app name are URL-encoded; fileSize and appId are inserted as-is, and
        // the result is a relative path without scheme or host.
        return "pages/preview/preview?title=${EncodingUtils.urlEncode(title)}&fileurl=${EncodingUtils.urlEncode(fileUrl)}&filesize=${fileSize}&preview_fromapp=${AppContext.appId}&preview_fromapp_name=${EncodingUtils.urlEncode(AppContext.appName)}"
    }

    /**
     * Returns a ColorIds icon id; null or empty gives 0, and an extension matching none of the
     * checks gets the text icon.
     */
    private fun fileTypeOf(ext: String?): Int {
        if (ext.isNullOrEmpty()) return 0
        if (MimeTypes.isTextExtension(ext)) return ColorIds.iconText
        if (MimeTypes.isPdfExtension(ext)) return ColorIds.iconPdf
        if (MimeTypes.isWordExtension(ext)) return ColorIds.iconWord
        if (MimeTypes.isExcelExtension(ext)) return ColorIds.iconExcel
        return ColorIds.iconText
    }

    /** 分享文件到 Amp */
    fun shareFileToAmp(activity: FragmentActivity, contentUri: Uri): Boolean {
        // 分享前检查 ChatLauncher 是否可用
        if (ChatLauncher.api == null || !ChatLauncher.isAvailable()) {
            // Nothing is launched on this path, so no dialog appears.
            ToastUtil.showShortRes(ResourceIds.shareUnavailable)
            return false
        }
        // The coroutine is cancelled with the activity's lifecycle; the true returned below only
        // means the share was started, and later failures surface as toasts.
        activity.lifecycleScope.launch {
            LoadingDialogManager.INSTANCE.show(activity, true, ResourceIds.loading)
            try {
                val info = FileUtils.getFileInfo(contentUri)
                // Falls back from the full name to fileName and then to a fixed default title.
                val title = info.getFullName().ifBlank { info.fileName ?: "文档" }
                val url = FileHelper.uploadTempFile(contentUri)
                val type = fileTypeOf(info.fileExt)
                val targetUrl = buildPreviewUrl(title, url, info.fileSize)
                var success = true
                // 已登录时先获取分享链接再分享
                if (!AuthUtils.isLoggedIn()) success = ChatLauncher.shareMiniProgram(title, title, targetUrl, type)
                else {
                    // Bridges the callback into a suspend call; onError resumes with null, which
                    // the next step treats as failure without calling shareWebPage.
                    val shareUrl = withContext(Dispatchers.IO) { suspendCancellableCoroutine<String?> { continuation ->
                        OfficeEditorMgr.getInstance().getShareLink(targetUrl, title, object : ResultCallback<String> {
                            override fun onError(error: Any?) {
                                continuation.resume(null)
                            }

                            override fun onSuccess(data: String) {
                                continuation.resume(data)
                            }
                        })
                    }
                    }
                    success = shareUrl != null && ChatLauncher.shareWebPage(title, shareUrl, type)
                }
                // Upload, lookup or share failures all end in the same toast, and the finally
                // block dismisses the dialog in every case.
                if (!success) ToastUtil.showShortRes(ResourceIds.shareFailed)
            } catch (e: Exception) { e.printStackTrace(); ToastUtil.showShortRes(ResourceIds.shareFailed) }
            finally { LoadingDialogManager.INSTANCE.dismiss() }
        }

        return true
    }

    /**
     * 通用文件分享接口，可分享任意文件
     * @param activity 当前Activity
     * @param contentUri 文件的 ContentUri
     * @param shareType 分享目标类型
     * @return true 表示发起分享成功，false 表示发起分享时出错
     */
    fun shareFile(activity: FragmentActivity, contentUri: Uri, shareType: ShareType): Boolean {
        val title = AppContext.context.getString(ResourceIds.shareChooserTitle)
        val isLogined = AuthUtils.isLoggedIn()
        val info = FileUtils.getFileInfo(contentUri)

        val mimeType = info.mimeType?.takeIf { it.isNotEmpty() } ?: activity.contentResolver.getType(contentUri) ?: "*/*"

        // 可能需手动授权目标包名临时读权限
        val packageName = when (shareType) { ShareType.WX -> "com.tencent.mm"; ShareType.QQ -> "com.tencent.mobileqq"; else -> null }

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, contentUri)
            // 已登录时设置 clipData
            if (isLogined) {
                // ClipData, with the read flag, lets the grant follow the Uri through the chooser
                // to whatever app the user picks.
                clipData = ClipData.newUri(activity.contentResolver, info.fileName ?: "文档", contentUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                // 未登录时不使用 ClipData，直接指定目标应用
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // An explicit component makes the intent skip the chooser and open the target
                // app's share screen directly.
                when (shareType) {
                    // 发送到指定应用
                    ShareType.WX -> { setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI") }
                    ShareType.QQ -> { this.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity") }
                    else -> { }
                }
            }
        }
        try {
            // 授权目标应用的临时读取权限
            if (packageName != null) activity.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // 未登录且指定了分享目标时直接发送，否则显示应用选择器
            if (shareType == ShareType.OTHER || isLogined) activity.startActivity(Intent.createChooser(intent, title))
            else activity.startActivity(intent)
            return true
        } catch (e: Exception) {
            // 直接失败则尝试再弹窗
            e.printStackTrace()
            // If the explicit target cannot be resolved, startActivity throws
            // ActivityNotFoundException and the user gets a chooser instead, but false is still
            // returned to report that the first attempt failed.
            activity.startActivity(Intent.createChooser(intent, title))
            return false
        }
    }
}

/*
 * Shows fixed short toasts with OcrLibs.context; going through runOnUI lets any thread call them.
 */
package tips;

import android.widget.Toast;

import com.priratra.ocr.OcrLibs;

import threads.ThreadUtils;

public class TipUtils {
    public static void showImageTooLarge() {
        show("图片尺寸过大，请重新选择");
    }

    public static void showCopyDisabled() {
        show("暂不支持复制");
    }

    private static void show(String text) {
        ThreadUtils.runOnUI(() -> Toast.makeText(OcrLibs.context, text, Toast.LENGTH_SHORT).show());
    }
}

package helper;

import app.resources.ResourceIds;
import app.ui.ToastUtil;

/** Toasts for the outcome of a purchase. */
public class TipUtils {
    /**
     * Any error object is handed on unchanged; ToastUtil picks the text shown for it.
     */
    public static void showFailure(Object error) {
        ToastUtil.showErrorDetail(error);
    }

    public static void showSuccess() {
        ToastUtil.showShortRes(ResourceIds.paySuccess);
    }
}

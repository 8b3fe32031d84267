package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.callback.ValueCallback
import app.res.StringRes

/**
 * Offers the example tasks of the OCR screens; the chosen one is handed to the listener as its
 * task type (100 text, 101 Word, 102 Excel, 103 PPT, 105 handwriting).
 */
class OcrTipDialog : DialogFragment() {

    /**
     * The listener is not saved. After recreation it is null, and a choice is dropped.
     */
    private var listener: ValueCallback<Int>? = null

    fun setListener(listener: ValueCallback<Int>): OcrTipDialog {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val names = resources.getStringArray(StringRes.ocrExampleTasks)
        return AlertDialog.Builder(requireContext())
            .setTitle(StringRes.ocrExampleTitle)
            .setItems(names) { _, which -> listener?.onValue(TYPES[which]) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        /**
         * These match ocrExampleTasks by index. More names than five would index past the end.
         */
        private val TYPES = intArrayOf(100, 101, 102, 103, 105)

        fun create(): OcrTipDialog = OcrTipDialog()
    }
}

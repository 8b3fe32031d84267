/*
 * Shows a one-line text input dialog and returns the entered text through a callback, with
 * companion helpers that suspend a coroutine until the user answers. newInstance packs the options
 * into the arguments bundle, onCreate reads them back, and onViewCreated fills the views and wires
 * the two buttons. The ok button validates the text and then calls onInput, while the cancel
 * button or destruction of the view calls onCancel. Both buttons clear the listener after
 * reporting, so onDestroyView, which runs later, does not report a second result. getInput turns
 * this callback into a return value or a CancellationException on the main thread.
 */
package app.dialog

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.sdk.AppContext
import app.binding.EditRowBinding2
import app.callback.InputCallback
import app.common.DialogUtils2
import app.common.applyDefaultStyle
import app.promo.UiUtils
import app.resources.ResourceIds
import app.ui.ToastUtil
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KtInputDialog : DialogFragment() {
    /**
     * Filled in onCreate from the arguments bundle, which newInstance always sets.
     */
    lateinit var title: String
    lateinit var hint: String
    lateinit var defaultText: String
    lateinit var cancel: String
    lateinit var ok: String
    /**
     * Defaults that apply when the arguments do not carry these keys.
     */
    private var inputType: Int = InputType.TYPE_CLASS_TEXT
    private var notNull = false
    private var inputRule = FileNameMode.NONE

    /**
     * Held only in memory, not in the arguments bundle, and cleared once a result has been
     * reported.
     */
    private var listener: InputCallback<String>? = null

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window.
     */
    private var _binding: EditRowBinding2? = null
    private val binding: EditRowBinding2
        get() = _binding!!

    fun setListener(mListener: InputCallback<String>): KtInputDialog {
        listener = mListener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // newInstance stores null for omitted strings, and Bundle.getString falls back to the
            // given default for a null value, so an omitted title becomes the input title
            // resource.
            title = it.getString("title", getString(ResourceIds.inputTitle))
            hint = it.getString("hint", "")
            defaultText = it.getString("defaultText", "")
            cancel = it.getString("cancel", getString(ResourceIds.cancel))
            ok = it.getString("ok", getString(ResourceIds.ok))
            notNull = it.getBoolean("notNull", false)
            inputType = it.getInt("inputType", InputType.TYPE_CLASS_TEXT)
            // A missing or wrongly typed value falls back to NONE through the safe cast.
            inputRule = (it.getSerializable("inputRule") as? FileNameMode) ?: FileNameMode.NONE
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditRowBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reports cancel for any dismissal that did not go through the buttons, such as back or an
        // outside touch; after a button press the listener is already null.
        listener?.onCancel()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        setListeners()
    }

    private fun initData() = binding.run {
        label3.text = title

        input.hint = hint
        input.setText(defaultText)
        label1.text = cancel
        label2.text = ok

        input.inputType = inputType
        // ASCII_ONLY drops non-ASCII characters as they are typed. FILE_NAME selects the whole
        // default text, for example 0..10 for "report.txt", and raises the keyboard so typing
        // replaces it.
        if (inputRule == FileNameMode.ASCII_ONLY) {
            input.filters = arrayOf(createAsciiFilter())
        } else if (inputRule == FileNameMode.FILE_NAME) {
            input.setSelection(0, defaultText.length)
            UiUtils.focusAndShowKeyboard(input)
        }
    }

    /**
     * 创建只允许输入ASCII字符的InputFilter
     */
    private fun createAsciiFilter(): InputFilter {
        // Returning null keeps the inserted text as is, and returning a string replaces the range
        // start..end of source.
        return InputFilter { source, start, end, dest, dstart, dend ->
            // 检查输入的源字符串中是否包含非ASCII字符
            var hasNonAscii = false
            for (i in start until end) {
                val ch = source[i]
                // Codes above 127 fall outside 7-bit ASCII; for example "é" is 233.
                if (ch.code > 127) {
                    hasNonAscii = true
                    break
                }
            }

            if (!hasNonAscii) {
                // 如果没有非ASCII字符，允许输入
                return@InputFilter null
            }

            // 如果输入包含非ASCII字符，过滤掉这些字符
            val filtered = StringBuilder()
            for (i in start until end) {
                val ch = source[i]
                if (ch.code <= 127) {
                    filtered.append(ch)
                }
            }

            // Typing "aé1" inserts "a1". An insertion made only of non-ASCII characters becomes
            // empty and is dropped.
            filtered.toString()
        }
    }

    private fun setListeners() {
        binding.label1.setOnClickListener { view ->
            listener?.onCancel()
            // Clearing the listener keeps onDestroyView from also calling onCancel, which would
            // resume the continuation in getInput a second time.
            listener = null
            DialogUtils2.dismissSafely(this)
        }
        binding.label2.setOnClickListener { view ->
            val result = binding.input.text.toString()

            // Only an empty string is rejected, so "  " passes. The dialog stays open for another
            // try.
            if (notNull && result.isEmpty()) {
                ToastUtil.showShortRes(ResourceIds.inputEmpty)
                return@setOnClickListener
            }
            // The class matches a space, slash, backslash, colon, asterisk, question mark or angle
            // bracket, so "my file" is refused while "my_file.txt" passes.
            if (inputRule == FileNameMode.FILE_NAME && result.contains("[ /\\\\:*?<>]".toRegex())) {
                ToastUtil.showShortRes(ResourceIds.fileNameInvalid)
                return@setOnClickListener
            }

            listener?.onInput(result)
            listener = null
            DialogUtils2.dismissSafely(this)
        }
    }

    companion object {
        /**
         * 普通文件名输入
         */
        suspend fun getFileNameInput(
            fragmentManager: FragmentManager,
            title: Int,
            defaultText: String?
        ): String? {
            // The result must be non-empty and use only allowed file name characters, and
            // cancelling throws CancellationException.
            return getInput(
                fragmentManager,
                title,
                defaultText,
                true,
                InputType.TYPE_CLASS_TEXT,
                true,
                FileNameMode.FILE_NAME
            )
        }


        /**
         * 仅限英文文件名输入
         */
        suspend fun getAsciiInput(
            fragmentManager: FragmentManager,
            title: Int,
            defaultText: String?
        ): String? {
            // Pairs the ASCII filter with the visible-password text variation. Empty input is
            // refused, and cancelling throws.
            return getInput(
                fragmentManager,
                title,
                defaultText,
                true,
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                true,
                FileNameMode.ASCII_ONLY
            )
        }

        suspend fun getInput(
            fragmentManager: FragmentManager,
            titleRes: Int,
            defaultText: String? = null,
            notNull: Boolean = true,
            inputType: Int = InputType.TYPE_CLASS_TEXT,
            throwOnCancel: Boolean = true,
            inputRule: FileNameMode = FileNameMode.NONE
        ): String? {
            // Runs on the main thread because the fragment transaction and the callbacks touch
            // views.
            return withContext(Dispatchers.Main) {
                // A destroyed manager cannot show the dialog, so the call is cancelled before
                // anything is created.
                if (fragmentManager.isDestroyed()) {
                    throw CancellationException()
                }
                // Suspends until the listener resumes it exactly once: onInput gives the text, and
                // onCancel gives null or an exception.
                suspendCoroutine { continuation ->
                    val dialog = newInstance(
                        AppContext.context.getString(titleRes),
                        defaultText = defaultText,
                        notNull = notNull,
                        inputType = inputType,
                        inputRule = inputRule
                    ).setListener(object : InputCallback<String> {
                        override fun onInput(data: String) {
                            continuation.resume(data)
                        }

                        override fun onCancel() {
                            // When throwOnCancel is true, cancelling propagates as
                            // CancellationException; otherwise the caller gets null.
                            if (throwOnCancel) {
                                continuation.resumeWithException(CancellationException())
                            } else {
                                continuation.resume(null)
                            }
                        }
                    })

                    DialogUtils2.showSafely(dialog, fragmentManager)
                }
            }
        }

        fun newInstance(
            title: String? = null,
            hint: String? = null,
            defaultText: String? = null,
            cancel: String? = null,
            ok: String? = null,
            notNull: Boolean = true,
            inputType: Int = InputType.TYPE_CLASS_TEXT,
            inputRule: FileNameMode = FileNameMode.NONE
        ): KtInputDialog {
            // Null strings are stored as null and replaced by defaults in onCreate.
            val args = Bundle().apply {
                putString("title", title)
                putString("hint", hint)
                putString("defaultText", defaultText)
                putString("cancel", cancel)
                putString("ok", ok)
                putBoolean("notNull", notNull)
                putInt("inputType", inputType)
                putSerializable("inputRule", inputRule)
            }
            val dialog = KtInputDialog()
            dialog.arguments = args
            applyDefaultStyle(dialog)
            return dialog
        }
    }
}

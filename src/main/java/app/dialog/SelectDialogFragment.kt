/*
 * Shows a titled list of strings in a dialog and reports which row the user tapped as an index.
 * Arguments built by newInstance are read in onCreate, then rendered into a RecyclerView whose
 * rows highlight the current position. Tapping a row records its index and dismisses the dialog.
 * The outcome goes to the listener only in onDestroyView: success with the index, or an error if
 * no row was tapped. showForResult wraps this callback in a suspending call.
 */
package app.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ItemKtSelectBinding
import app.binding.RecyclerFrameBinding
import app.callback.ResultCallback
import app.common.applyStyle
import app.common.dismissWhenResumed
import app.common.showDialogSafely
import app.res.IdRes
import app.res.LayoutIds
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import java.lang.reflect.Modifier
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.typeOf

class SelectDialogFragment : DialogFragment() {

    private var binding: RecyclerFrameBinding? = null
    /**
     * Receives the outcome once, when the view is destroyed; if it is null, nothing is reported.
     */
    private var listener: ResultCallback<Int>? = null

    private lateinit var title: String
    private lateinit var items: List<String>
    private var position: Int = 0

    /**
     * Only a row tap sets this, so any other dismissal is reported as an error.
     */
    private var hasSelection = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // title and items are lateinit and assigned only here, so the fragment must be created
        // with arguments, as newInstance does, before its view is built.
        arguments?.let {
            title = it.getString(ARG_TITLE, "")
            val list = it.getStringArrayList(ARG_ITEMS) ?: throw RuntimeException("items is null")
            items = list.toList()
            position = it.getInt(ARG_POSITION, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerFrameBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupConfirmButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reporting here covers every way the dialog closes, including back press, an outside
        // touch and a tap on the frame.
        val f = listener
        if (hasSelection)
            f?.onSuccess(position)
        else
            f?.onError(null)
        binding = null
    }

    private fun requireBinding(): RecyclerFrameBinding = binding!!

    private fun setupViews() {
        // An empty title, the default in showForResult, hides the whole header area.
        if (title.isEmpty()) {
            requireBinding().constraint.visibility = View.GONE
        } else {
            requireBinding().constraint.visibility = View.VISIBLE
            requireBinding().textView.text = title
        }
        requireBinding().itemList.linear().setup { setupAdapter(this, it) }.models = items
    }

    private fun setupAdapter(adapter: BindingAdapter, recyclerView: RecyclerView) {
        val layoutId = LayoutIds.item_kt_select
        // Register the item layout for String models
        adapter.addType<String>(layoutId)
        adapter.onBind(::bindItem)
        adapter.onClick(IdRes.select_item, block = ::selectItem)
    }

    private fun bindItem(holder: BindingAdapter.BindingViewHolder) {
        val item = holder.getModel<String>()
        val binding = holder.viewBinding as ItemKtSelectBinding? ?: ItemKtSelectBinding.bind(holder.itemView).also {
            holder.viewBinding = it
        }
        binding.label.text = item
        // Only the row whose index equals position is marked selected; for example, position 2
        // highlights the third row.
        binding.contentLayout.isSelected = position == holder.modelPosition
    }

    private fun selectItem(holder: BindingAdapter.BindingViewHolder, viewId: Int) {
        // modelPosition is the row's index into items, and it replaces the initial position that
        // onDestroyView later reports.
        position = holder.modelPosition
        hasSelection = true
        dismissWhenResumed(this)
    }

    private fun setupConfirmButton() {
        // A tap on the frame dismisses without setting hasSelection, so the listener gets onError
        // unless a row was tapped first.
        requireBinding().frame.setOnClickListener(::onConfirmClick)
    }

    fun setListener(listener: ResultCallback<Int>): SelectDialogFragment {
        this.listener = listener
        return this
    }

    private fun onConfirmClick(view: View) {
        dismissWhenResumed(this)
    }

    /**
     * Resumes the coroutine exactly once per result: an error becomes a CancellationException, and
     * a null success result becomes index 0.
     */
    private class SelectCallback(private val cont: Continuation<Int>) : ResultCallback<Int> {
        override fun onError(value: Any?) {
            cont.resumeWithException(CancellationException())
        }

        override fun onSuccess(result: Int?) {
            cont.resume(result ?: 0)
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_ITEMS = "items"
        private const val ARG_POSITION = "position"

        fun newInstance(title: String, items: List<String>, position: Int): SelectDialogFragment {
            val fragment = SelectDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putStringArrayList(ARG_ITEMS, ArrayList(items))
                putInt(ARG_POSITION, position)
            }
            applyStyle(fragment)
            return fragment
        }

        /**
         * Suspends until the dialog's view is destroyed. It returns the tapped index or throws
         * CancellationException if the dialog was closed without a selection.
         */
        suspend fun showForResult(
            fm: FragmentManager,
            items: List<String>,
            position: Int,
            title: String = ""
        ): Int = suspendCoroutine { cont ->
            showDialogSafely(
                newInstance(title, items, position).setListener(SelectCallback(cont)),
                fm
            )
        }
    }
}

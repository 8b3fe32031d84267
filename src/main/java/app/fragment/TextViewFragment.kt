/*
 * Shows a file's text in a read-only field. newInstance stores the file's absolute path in the
 * arguments, and onCreate turns it back into a File. After that, onCreateView inflates the binding
 * and onViewCreated starts reading the file, so the fragment must be built through newInstance
 * before it is shown. The binding exists only from onCreateView to onDestroyView.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.databinding.EditTextFrameBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TextViewFragment : Fragment() {
    private var binding: EditTextFrameBinding? = null
    /**
     * Set only in onCreate, and only when arguments exist. Reading it before it is set throws.
     */
    private lateinit var textFile: File

    private fun requireBinding(): EditTextFrameBinding {
        // Throws a NullPointerException outside the window between onCreateView and onDestroyView.
        return binding!!
    }

    private fun loadText() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Reads the file on the IO dispatcher, then resumes on the main thread.
            val text = withContext(Dispatchers.IO) { textFile.readText() }
            // Tied to the view's lifecycle, so it is cancelled at onDestroyView before
            // requireBinding could see a null binding.
            requireBinding().apply {
                // Removing the key listener stops keyboard edits to the shown text.
                inputField.keyListener = null
                inputField.setText(text)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadText()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditTextFrameBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments exist but hold no textPath, creation throws.
        arguments?.let { args ->
            textFile = File(args.getString("textPath") ?: throw RuntimeException("textPath is null"))
        }
    }

    companion object {
        fun newInstance(textFile: File): TextViewFragment {
            return TextViewFragment().apply {
                arguments = Bundle().apply {
                    putString("textPath", textFile.absolutePath)
                }
            }
        }
    }
}

/*
 * Builds its view in code: a vertical column inside a ScrollView, with one full-width ImageView
 * for each URI in the arguments that newInstance sets.
 */
package fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/** The image tab of the OCR result viewer: the pictures one under another. */
class ImageViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Without arguments the list is empty, and the page is an empty scroll view.
        val uris = arguments?.getParcelableArrayList<Uri>(ARG_URIS).orEmpty()
        for (uri in uris) {
            val image = ImageView(context).apply {
                // With a wrap-content height, this keeps each picture's aspect ratio at full
                // width.
                adjustViewBounds = true
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            column.addView(image)
            // Loaded with the fragment, so Glide stops the loads when the fragment's lifecycle
            // ends.
            Glide.with(this).load(uri).into(image)
        }
        return ScrollView(context).apply { addView(column) }
    }

    companion object {
        private const val ARG_URIS = "imageUris"

        @JvmStatic
        fun newInstance(uris: List<Uri>): ImageViewFragment = ImageViewFragment().apply {
            // Copied into an ArrayList because putParcelableArrayList accepts only that type.
            arguments = Bundle().apply { putParcelableArrayList(ARG_URIS, ArrayList(uris)) }
        }
    }
}

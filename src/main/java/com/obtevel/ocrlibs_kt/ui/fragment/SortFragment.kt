/*
 * Shows the pictures held by an activity-scoped OcrViewModel as a numbered two-column grid, where
 * the user can delete pictures and then save the result. onViewCreated wires everything, and
 * picturesLive replaces the grid's list on each emission. Deletions change only the adapter's
 * list; the view model is not updated until the save button passes that list back. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package com.obtevel.ocrlibs_kt.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import app.common.applyPaddingSides
import app.crop.ImageUtils
import app.ui.databinding.FragmentSortBinding
import app.ui.databinding.PictureItemBinding
import app.common.DialogUtils
import kotlinx.coroutines.launch
import model.PictureItem
import com.galdevik.exceler.R
import app.resources.ResourceIds
import app.ui.ToastUtil
import ocr.viewmodel.OcrViewModel

class SortFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment does not keep a
     * destroyed view alive.
     */
    private var binding: FragmentSortBinding? = null
    /**
     * Throws if read outside that window.
     */
    private val requireBinding get() = binding!!
    private lateinit var ocrViewModel: OcrViewModel

    private fun initViewModel() {
        // Scoping to the activity lets this fragment share one instance with anything else that
        // requests it from the same activity.
        ocrViewModel = ViewModelProvider(requireActivity())[OcrViewModel::class.java]
    }

    private fun setupViews() {
        requireBinding.topBar.applyPaddingSides(1)
        requireBinding.bottomBar.applyPaddingSides(3)
        requireBinding.root.applyPaddingSides(0, 2)
        // Each PictureItem is bound to picture_item.
        requireBinding.pictureList.grid(2).setup {
            addType<PictureItem>(R.layout.picture_item)
            onBind {
                getBindingOrNull<PictureItemBinding>()?.apply {
                    val model = getModel<PictureItem>()
                    // Rotation is applied as a Glide transformation at load time, so the picture
                    // behind the uri is left as it is.
                    Glide.with(context).load(model.uri)
                        .transform(ImageUtils.rotateTransformation(model.rotation))
                        .into(image)
                    // modelPosition is zero-based, so the first picture shows "1".
                    index.text = (modelPosition + 1).toString()
                }
            }
        }
    }

    private fun setClick() {
        requireBinding.backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        requireBinding.saveButton.setOnClickListener {
            // If the list is null, nothing is saved and the screen stays open; entries that are
            // not PictureItem are dropped.
            requireBinding.pictureList.models?.filterIsInstance<PictureItem>()?.let { pictures ->
                ocrViewModel.updatePictures(pictures)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

        requireBinding.pictureList.bindingAdapter.onClick(R.id.image) {
            viewLifecycleOwner.lifecycleScope.launch {
                // Works on a copy, which is then assigned back to the adapter as a whole.
                val models = requireBinding.pictureList.bindingAdapter.models?.toMutableList() ?: return@launch
                // The last remaining picture can't be removed
                if (models.size == 1) {
                    ToastUtil.showShortRes(ResourceIds.at_least_one_picture)
                    return@launch
                }
                // The removal below runs only after this call returns.
                DialogUtils.showConfirmAndAwait(
                    childFragmentManager,
                    getString(ResourceIds.delete_picture_confirm)
                )
                models.removeAt(modelPosition)
                requireBinding.pictureList.bindingAdapter.models = models
            }
        }
    }

    private fun observeViewModel() {
        // Each emission replaces the grid's list, including any deletions that have not been
        // saved.
        ocrViewModel.picturesLive.observe(viewLifecycleOwner) { pictures ->
            requireBinding.pictureList.models = pictures
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSortBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupViews must run before setClick, which reads the grid's adapter; both click handlers
        // and the observer need ocrViewModel set first.
        initViewModel()
        setupViews()
        setClick()
        observeViewModel()
    }

    companion object
}

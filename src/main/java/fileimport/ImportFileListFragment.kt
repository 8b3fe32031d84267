/*
 * Shows one category of files in a swipe-to-refresh list inside KtImportFileActivity, taking the
 * list flow from the activity-scoped view model according to the integer type given to
 * newInstance. Binding a row picks an icon by lowercased extension and marks it selected from the
 * view model's selection set. A tap either returns one file to the activity or, when sortMode
 * exceeds 1, toggles a selection capped at sortMode files. An empty list shows either a header or
 * a permission footer whose buttons request all-files access and then reload.
 */
package fileimport

import access.AccessMgr
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.welbelio.brivivo.ui.activity.KtImportFileActivity
import app.common.FileHelper
import app.common.FileUtils
import app.common.StoragePermissions
import app.common.observe as observeFlow
import app.binding.ConstraintPanelBinding
import app.binding.SwipeRefreshBinding
import app.editor.Drawables as FileIcons
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import kotlinx.coroutines.launch
import app.res.LayoutIds
import app.resources.ResourceIds
import app.ids.StringIds
import app.ui.ToastUtil
import app.brivivo.importfile.KtImportFileViewModel

class ImportFileListFragment : Fragment() {
	
	private var _binding : SwipeRefreshBinding? = null
	
	/**
	 * Throws if used outside the span from onCreateView to onDestroyView.
	 */
	private val binding get() = _binding!!
	
	/**
	 * Read from the "type" argument in onCreate; setupObservers accepts only 0, 1, 2, 3, 4, 6 and
	 * 8 and throws for any other value.
	 */
	private var fileType : Int = 0 // 文件类型
	
	/**
	 * Scoped to the hosting activity, so this fragment shares its lists, sortMode and selection
	 * with the activity and with other fragments attached to it.
	 */
	private val viewModel : KtImportFileViewModel by activityViewModels()
	
	private lateinit var mActivity : KtImportFileActivity
	
	override fun onAttach(context : Context) {
		super.onAttach(context)
		// Throws ClassCastException if the fragment is attached to any other activity.
		mActivity = context as KtImportFileActivity
	}
	
	override fun onCreate(savedInstanceState : Bundle?) {
		super.onCreate(savedInstanceState)
		arguments?.let { bundle ->
			fileType = bundle.getInt("type")
		}
	}
	
	companion object Factory {
		/**
		 * Passing the type through arguments lets it be restored in onCreate after the fragment is
		 * recreated.
		 */
		fun newInstance(type : Int) = ImportFileListFragment().apply {
			arguments = Bundle().apply { putInt("type", type) }
		}
	}
	
	override fun onCreateView(
		inflater : LayoutInflater, container : ViewGroup?,
		savedInstanceState : Bundle?,
	) : View {
		_binding = SwipeRefreshBinding.inflate(inflater, container, false)
		return binding.root
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		// Posted callbacks check _binding for null because it is cleared here.
		_binding = null
	}
	
	override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupRecyclerView()
		setupItemClicks()
		setupObservers()
	}
	
	private fun setupRecyclerView() {
		binding.fileList.linear().setup {
			addType<File> { LayoutIds.importFileItem }
			onBind { onBindViewHolder() }
		}
	}
	
	private fun BindingAdapter.BindingViewHolder.onBindViewHolder() {
		val file = getModel<File>()
		getBindingOrNull<ConstraintPanelBinding>()?.run {
			// The second frame appears only in multi-select mode, when sortMode is greater than 1.
			secondFrame.visibility = if (viewModel.sortMode > 1) View.VISIBLE else View.GONE
			frame.isSelected = viewModel.selectedFiles.contains(file)
			val fileExt = file.extension.lowercase()
			val image = when {
				fileExt in FileHelper.documentExtensions -> FileIcons.wordIcon
				fileExt in FileHelper.spreadsheetExtensions -> FileIcons.excelIcon
				fileExt in FileHelper.presentationExtensions -> FileIcons.pptIcon
				fileExt in FileHelper.pdfExtensions -> FileIcons.pdfIcon
				fileExt in FileHelper.textExtensions -> FileIcons.textIcon
				// Image files are loaded as their own thumbnail, while other types get a fixed
				// drawable.
				fileExt in FileHelper.imageExtensions -> file
				else -> FileIcons.otherIcon
			}
			// The cache key includes the path and modification time, so a file edited in place
			// gets a new key and is reloaded instead of reusing the old thumbnail.
			Glide.with(itemView).load(image)
				.signature(ObjectKey("rv_list-${file.absolutePath}-${file.lastModified()}"))
				.placeholder(FileIcons.otherIcon).into(this.image)
			firstText.text = file.name
			secondText.text = FileUtils.describeFileOrCount(file)
			title.text = FileUtils.formatFileDate(file, "yyyy-MM-dd HH:mm")
		}
	}
	
	private fun setupItemClicks() {
		binding.fileList.bindingAdapter.onClick(ResourceIds.fileItem) { onFileItemClick() }
		binding.footerBinding.grantButton.setOnClickListener { onGrantPermissionClick() }
		binding.footerBinding.retryButton.setOnClickListener { onGrantPermissionRetryClick() }
	}
	
	private fun onGrantPermissionClick() {
		lifecycleScope.launch {
			// If the permission is not granted, the coroutine ends and no reload happens.
			if (!AccessMgr.requestPermissionArray(requireActivity(), arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE"))) return@launch
			lifecycleScope.launch {
				viewModel.loadFiles()
			}
		}
	}
	
	private fun onGrantPermissionRetryClick() {
		lifecycleScope.launch {
			if (!AccessMgr.requestPermissionArray(requireActivity(), arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE"))) return@launch
			lifecycleScope.launch {
				viewModel.loadFiles()
			}
		}
	}
	
	private fun BindingAdapter.BindingViewHolder.onFileItemClick() {
		val file = getModel<File>()
		val sortMode = viewModel.sortMode
		if (sortMode > 1) {
			// For example, with sortMode 3 and three files already selected, tapping a selected
			// file deselects it, while tapping a new file shows the limit toast.
			if (viewModel.selectedFiles.contains(file) || viewModel.selectedFiles.size < sortMode) {
				viewModel.toggleSelection(file)
				// Rebinds every row so each frame's selected state reflects the new selection.
				binding.fileList.bindingAdapter.notifyDataSetChanged()
			} else {
				ToastUtil.showShortText(getString(StringIds.selectLimitTip, sortMode.toString()))
			}
		} else {
			// With sortMode 0 or 1, a tap returns the file to the activity at once.
			mActivity.returnSingleFile(file)
		}
	}
	
	private fun setupObservers() {
		viewModel.run {
			// Chooses the flow once per view creation.
			when (fileType) {
				0 -> allList
				1 -> wordList
				2 -> excelList
				3 -> pptList
				4 -> pdfList
				6 -> imageList
				8 -> textList
				else -> throw RuntimeException("不支持的文件类型")
			}.observeFlow(viewLifecycleOwner) { files -> onFilesChanged(files) }
		}
		binding.refreshLayout.setOnRefreshListener {
			reloadFiles()
		}
		// Drives only the refresh spinner; the list content comes from the flow above.
		viewModel.loadStatus.observe(viewLifecycleOwner) { status ->
			updateRefreshing(status = status)
		}
	}
	
	private fun reloadFiles() {
		viewLifecycleOwner.lifecycleScope.launch {
			viewModel.loadFiles()
		}
	}
	
	private fun updateRefreshing(status : Int?) {
		// Only status 3 shows the spinner; null or any other value hides it.
		binding.refreshLayout.isRefreshing = status == 3
	}
	
	private fun onFilesChanged(files : List<File>) {
		// An empty list without storage permission shows the grant footer, and an empty list with
		// permission shows the header.
		if (files.isEmpty() && !StoragePermissions.INSTANCE.isGranted()) {
			binding.fileList.visibility = View.GONE
			binding.headerBinding.root.visibility = View.GONE
			binding.footerBinding.root.visibility = View.VISIBLE
		} else if (files.isEmpty()) {
			binding.fileList.visibility = View.GONE
			binding.headerBinding.root.visibility = View.VISIBLE
			binding.footerBinding.root.visibility = View.GONE
		} else {
			binding.fileList.visibility = View.VISIBLE
			binding.headerBinding.root.visibility = View.GONE
			binding.footerBinding.root.visibility = View.GONE
		}
		// Defers the adapter update to the view's message queue, and the null check skips it if
		// the view was destroyed in the meantime.
		_binding?.fileList?.post {
			updateFileListAdapter(files)
		}
	}
	
	private fun updateFileListAdapter(files : List<File>) {
		_binding?.fileList?.bindingAdapter?.models = files
	}
}

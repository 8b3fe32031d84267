/*
 * Holds the picture list for an OCR flow and the LiveData that screens observe, and runs a
 * channel-driven processing pipeline. Pictures are added through addPicture, addImage, addPictures
 * or addUris, and each change republishes the list on picturesLive, from which hasPicturesLive is
 * derived. processItem marks a picture as waiting and sends it into pictureChannel, and the
 * collector started in init launches an IO coroutine per picture that sets processing, produces
 * resultUri or clears success, then republishes on the main thread. pickMode follows taskType to
 * choose the editor configuration and URI eligibility.
 */
package ocr.viewmodel

import access.OcrTaskMgr
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.common.FileHelper
import app.common.ImageCompressor
import app.crop.ImageUtils
import app.ids.DrawableIds
import app.editor.EditorConfig
import app.editor.EditorConfigs
import app.resources.ResourceIds
import app.ui.ToastUtil
import model.PictureItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow
import java.io.IOException

class OcrViewModel : ViewModel() {

    companion object {
        /**
         * Upper bound in getMaxRemaining, from which listed pictures and reservedCount are
         * subtracted.
         */
        const val MAX_COUNT = 15
    }

    var reservedCount = 0
    var tempPath: String? = null
    var title: String = ""
    var selectLimit = 10
    /**
     * Follows taskType through its setter but can be changed alone via setEditorConfig;
     * getEditorConfig and canUseUri read it.
     */
    var pickMode = 104
        private set

    /**
     * A channel created with no capacity, so each send suspends until the collector launched in
     * init takes the picture.
     */
    private val pictureChannel = Channel<PictureItem>()
    var pictures = mutableListOf<PictureItem>()
        private set
    /**
     * Publishes the same list instance each time; updatePictures swaps in a copy only when given a
     * non-empty list.
     */
    val picturesLive = MutableLiveData<List<PictureItem>>(pictures)
    val countLive = MutableLiveData(0)

    private val reservedLive = MutableLiveData(0)
    /**
     * Evaluated during construction with pickMode at its initial 104 and no URI, so it starts as
     * true.
     */
    private val canUseLive = MutableLiveData(canUseUri())
    val busyLive = MutableLiveData(false)

    /**
     * True only when at least one picture has isDone set; recomputed on every publish of
     * picturesLive.
     */
    val hasPicturesLive : LiveData<Boolean> = picturesLive.map { pictures -> hasReadyPicture(pictures)}

    private fun hasReadyPicture(pictures: List<PictureItem>): Boolean {
        if (pictures.isEmpty()) {
            return false
        }
        return pictures.find { picture -> picture.isDone } != null
    }

    /** 10, 12, 13: which source opened the screens (10 camera, 12 picker, 13 images only). */
    var cameraType = 10

    /** The task the pictures are for (100 to 106; -1 for the picker). */
    var taskType = 104
        set(value) {
            field = value
            // Keeps pickMode in step so the editor config and URI checks follow the task.
            pickMode = value
        }

    val pageType: Int get() = taskType

    /** Pictures the caller already holds; they count against the limit. */
    var onHandSize: Int
        get() = reservedCount
        set(value) {
            // Writes straight through to reservedCount, so it lowers getMaxRemaining.
            reservedCount = value
        }

    var outputDir: String? = null

    private val captureModeLive = MutableLiveData(0)
    private val smartModeLive = MutableLiveData(false)

    fun reset() {
        // Publishes only if the list was non-empty; taskType, reservedCount and the other fields
        // are kept.
        clearPictures()
        captureModeLive.value = 0
    }

    fun moduleType(): Int = cameraType

    fun pictures(): List<PictureItem> = pictures

    fun picturesData(): LiveData<List<PictureItem>> = picturesLive

    fun captureMode(): MutableLiveData<Int> = captureModeLive

    fun smartMode(): LiveData<Boolean> = smartModeLive

    fun setSmartMode(smart: Boolean) {
        smartModeLive.value = smart
    }

    fun remainingCount(): Int = getMaxRemaining()

    /**
     * Millisecond timestamp name, so two calls within the same millisecond give the same name.
     */
    fun newPictureName(): String = "${System.currentTimeMillis()}.jpeg"

    fun nameFromUri(uri: Uri): String = uri.lastPathSegment ?: newPictureName()

    fun addPicture(name: String, uri: Uri) {
        // The smart flag is read from smartModeLive at the moment of adding, and null counts as
        // false.
        addPictures(PictureItem(uri, taskType = taskType, name = name, isSmart = smartModeLive.value == true))
    }

    private val selectSourceLive = MutableLiveData(0)

    fun ocrType(): Int = cameraType

    /** 1 when the pictures come from the album. */
    fun selectSource(): MutableLiveData<Int> = selectSourceLive

    fun images(): List<PictureItem> = pictures

    fun maxSelectCount(): Int = selectLimit

    fun createImageState(uri: Uri): PictureItem =
        PictureItem(uri, taskType = taskType, name = nameFromUri(uri), isSmart = smartModeLive.value == true)

    /** Safe from any thread: the album hands its pictures over on an IO thread. */
    fun addImage(state: PictureItem, uri: Uri) {
        // Main.immediate runs at once when already on the main thread and otherwise posts, so the
        // list and setValue are touched on the main thread.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            pictures.add(state)
            picturesLive.value = pictures
        }
    }

    fun notifyPicturesChanged() {
        updatePictures()
    }

    fun setEditorConfig(pickMode: Int) {
        this.pickMode = pickMode
    }

    init {
        // Starts the collector during construction; it runs until viewModelScope is cancelled.
        loadPictures()
    }

    /**
     * emit returns right after launching, so the collector can take the next picture while earlier
     * ones still run, and several pictures can be processed at once.
     */
    private class PictureCollector(private val viewModel: OcrViewModel) : FlowCollector<PictureItem> {
        override suspend fun emit(value: PictureItem) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                processPicture(value)
            }
        }

        private suspend fun processPicture(picture: PictureItem) {
            // Only pictures queued via processItem are handled; finished ones and ones no longer
            // in the list are skipped.
            if (!picture.needWaiting) {
                return
            }

            if (picture.resultUri != null || !viewModel.pictures.contains(picture)) {
                return
            }

            // The flag is published on main before the work and cleared and published again after
            // either branch, including failures.
            picture.processing = true
            withContext(Dispatchers.Main) { viewModel.updatePictures() }

            // Modes 100-103 and 105 take a bundled sample image, every other mode is processed
            when(picture.mode) {
                // Each fixed-mode branch waits two seconds, copies its resource into a
                // timestamp-named .jpg and points resultUri at it, without touching success.
                100 -> {
                    delay(2000)
                    val file = FileHelper.resourceToFile(DrawableIds.SAMPLE_MODE_100, "${System.currentTimeMillis()}.jpg")
                    picture.resultUri = Uri.fromFile(file)
                }
                101 -> {
                    delay(2000)
                    val file = FileHelper.resourceToFile(DrawableIds.SAMPLE_MODE_101, "${System.currentTimeMillis()}.jpg")
                    picture.resultUri = Uri.fromFile(file)
                }
                102 -> {
                    delay(2000)
                    val file = FileHelper.resourceToFile(DrawableIds.SAMPLE_MODE_102, "${System.currentTimeMillis()}.jpg")
                    picture.resultUri = Uri.fromFile(file)
                }
                103 -> {
                    delay(2000)
                    val file = FileHelper.resourceToFile(DrawableIds.SAMPLE_MODE_103, "${System.currentTimeMillis()}.jpg")
                    picture.resultUri = Uri.fromFile(file)
                }
                105 -> {
                    delay(2000)
                    val file = FileHelper.resourceToFile(DrawableIds.SAMPLE_MODE_105, "${System.currentTimeMillis()}.jpg")
                    picture.resultUri = Uri.fromFile(file)
                }
                else -> try {
                    // A null from compression or writing becomes an IOException, so like any other
                    // exception here it ends with success false and resultUri left null.
                    val compressed = ImageCompressor.compressImage(picture.uri)
                    val data = FileHelper.readAsString(compressed ?: throw IOException())
                    val result = OcrTaskMgr.process(data)
                    val file = FileHelper.writeToFile(result, "jpeg") ?: throw IOException()
                    picture.resultUri = Uri.fromFile(file)
                } catch (e: Exception) {
                    picture.success = false
                }
            }

            picture.processing = false
            withContext(Dispatchers.Main) { viewModel.updatePictures() }
        }
    }

    private fun loadPictures() {
        viewModelScope.launch {
            // collect suspends for the life of the scope, handing each received picture to
            // PictureCollector.emit.
            pictureChannel.receiveAsFlow().collect(PictureCollector(this@OcrViewModel))
        }
    }

    fun getMaxRemaining(): Int {
        // Example: 12 listed plus 5 reserved gives 15 - 12 - 5 = -2.
        return MAX_COUNT - pictures.size - reservedCount
    }

    fun updatePictures(pictures: List<PictureItem>? = null) {
        // A null or empty argument just republishes the current list, so clearing goes through
        // clearPictures.
        if (!pictures.isNullOrEmpty()) {
            this.pictures = pictures.toMutableList()
        }
        picturesLive.value = this.pictures
    }

    fun addPictures(vararg pictures: PictureItem) {
        // An empty vararg publishes nothing.
        if (pictures.isNotEmpty()) {
            this.pictures.addAll(pictures)
            picturesLive.value = this.pictures
        }
    }

    fun addUris(needWaiting: Boolean, vararg uris: Uri) {
        // Items are built from the URI and the flag alone, without the taskType, name or smart
        // flag that addPicture passes.
        val items = uris.asIterable().map { uri -> PictureItem(uri, needWaiting) }.toTypedArray()
        addPictures(*items)
    }

    fun clearPictures() {
        // Publishes only when something was removed.
        if (this.pictures.isNotEmpty()) {
            this.pictures.clear()
            picturesLive.value = pictures
        }
    }

    fun getEditorConfig(): EditorConfig {
        // Any other mode, including -1, falls back to the default config.
        return when (pickMode) {
            100 -> EditorConfigs.forMode100()
            101 -> EditorConfigs.forMode101()
            102 -> EditorConfigs.forMode102()
            103 -> EditorConfigs.forMode103()
            104 -> EditorConfigs.forMode104()
            105 -> EditorConfigs.forMode105()
            106 -> EditorConfigs.forMode106()
            else -> EditorConfig.createDefault()
        }
    }

    fun canUseUri(uri: Uri? = null): Boolean {
        // Modes 100 and 105 accept no URI; any other mode accepts null, and otherwise
        // ImageUtils.isPhotoLike decides.
        return if (pickMode != 100 && pickMode != 105) uri == null || ImageUtils.isPhotoLike(uri) else false
    }

    suspend fun emitPicture(picture: PictureItem) {
        // Suspends until the collector receives the picture.
        pictureChannel.send(picture)
    }

    /** The busy state as the picture list reads it: set while the pictures are processed. */
    val busy: MutableLiveData<Boolean> get() = busyLive

    val loading: LiveData<Boolean> get() = busyLive

    fun setPictures(pictures: List<PictureItem>) = updatePictures(pictures)

    /** Pictures added later take the mark (smart processing) the listed ones all have. */
    fun resolveMark(): Boolean = pictures.isNotEmpty() && pictures.all { it.selected }

    /** Queues the picture for processing by the task of its mode. */
    fun processItem(picture: PictureItem) {
        // Must be set before sending, since processPicture skips pictures without it; the send
        // runs in its own coroutine because it suspends until received.
        picture.needWaiting = true
        viewModelScope.launch { emitPicture(picture) }
    }

    /** The last picture stays: removing it is refused with a tip. */
    fun canRemove(): Boolean {
        // Shows the tip itself, so callers only act on the boolean.
        if (pictures.size <= 1) {
            ToastUtil.showShortRes(ResourceIds.at_least_one_picture)
            return false
        }
        return true
    }

    fun remove(position: Int) {
        // Does not publish, so observers see the removal only on a later updatePictures; an
        // out-of-range position throws IndexOutOfBoundsException.
        pictures.removeAt(position)
    }

    /** Publishes the list again; position -1 stands for the whole list. */
    fun update(position: Int) = updatePictures()

    /** Keeps the count of listed pictures up to date. */
    fun saveState() {
        // countLive changes only when this is called, not on every list change.
        countLive.value = pictures.size
    }

    fun refreshPictures() = updatePictures()

    /**
     * Starts empty and is held only in memory for the view model's lifetime.
     */
    private var lastInput: String = ""

    /** The last text language asked for when a PDF was recognized. */
    fun getLastInput(): String = lastInput

    fun saveLastInput(input: String) {
        lastInput = input
    }
}

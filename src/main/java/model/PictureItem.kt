/*
 * Holds one picture's source, crop and result URIs with its selection, crop-point and processing
 * flags, and carries it between screens as a Parcel. Defaults tie fields together: PictureItem(u,
 * taskType = 3) starts with croppedUri u and mode 3. The uri getter prefers croppedUri, and isDone
 * turns true once processing is off and resultUri is set.
 */
package model

import android.graphics.Point
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.obtevel.ocrlibs_kt.data.bean.RatioPaint

/**
 * The one picture model of the OCR screens: the picture list, the camera, the crop screens and
 * the view model's processing queue.
 */
data class PictureItem @JvmOverloads constructor(
    var originalUri: Uri,
    var needWaiting: Boolean = false,
    var selected: Boolean = false,
    var taskType: Int = 0,
    var name: String = "",
    var rotation: Int = 0,
    var locked: Boolean = false,
    var smartUri: Uri? = null,
    var croppedUri: Uri? = originalUri,
    var isSmart: Boolean = false,
    var cropPoints: List<Point>? = null,
    var detectedPoints: List<Point>? = null,
    var processing: Boolean = false,
    var resultUri: Uri? = null,
    var success: Boolean = true,
    var mode: Int = taskType,
    var shareFileUri: Uri? = null,
    var ratioPoints: List<RatioPaint>? = null
) : Parcelable {

    /**
     * Always the untouched original, unlike uri, which follows the latest crop.
     */
    val sourceUri: Uri get() = originalUri
    /** What the list shows and the tasks read: the crop saved last, else the picture itself. */
    val uri: Uri get() = croppedUri ?: originalUri
    /**
     * Checks only processing and resultUri, so a run with success false still counts as done if it
     * set a result.
     */
    val isDone: Boolean get() = !processing && resultUri != null

    /**
     * The file path of uri, or its whole string when the URI has no path part.
     */
    fun path(): String = uri.path ?: uri.toString()

    override fun describeContents(): Int = 0

    /**
     * Booleans go out as 1 or 0; createFromParcel reads the fields in exactly this order, so a new
     * field must be written and read at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(originalUri, flags)
        dest.writeInt(if (needWaiting) 1 else 0)
        dest.writeInt(if (selected) 1 else 0)
        dest.writeInt(taskType)
        dest.writeString(name)
        dest.writeInt(rotation)
        dest.writeInt(if (locked) 1 else 0)
        dest.writeParcelable(smartUri, flags)
        dest.writeParcelable(croppedUri, flags)
        dest.writeInt(if (isSmart) 1 else 0)
        // A null list is written as length -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(cropPoints)
        dest.writeTypedList(detectedPoints)
        dest.writeInt(if (processing) 1 else 0)
        dest.writeParcelable(resultUri, flags)
        dest.writeInt(if (success) 1 else 0)
        dest.writeInt(mode)
        dest.writeParcelable(shareFileUri, flags)
    }

    companion object CREATOR : Parcelable.Creator<PictureItem> {
        override fun createFromParcel(source: Parcel): PictureItem {
            val loader = Uri::class.java.classLoader
            // A null originalUri fails here; croppedUri and mode are read explicitly, so their
            // constructor defaults do not apply on restore.
            return PictureItem(
                originalUri = source.readParcelable(loader)!!,
                needWaiting = source.readInt() == 1,
                selected = source.readInt() == 1,
                taskType = source.readInt(),
                name = source.readString() ?: "",
                rotation = source.readInt(),
                locked = source.readInt() == 1,
                smartUri = source.readParcelable(loader),
                croppedUri = source.readParcelable(loader),
                isSmart = source.readInt() == 1,
                cropPoints = source.createTypedArrayList(Point.CREATOR),
                detectedPoints = source.createTypedArrayList(Point.CREATOR),
                processing = source.readInt() == 1,
                resultUri = source.readParcelable(loader),
                success = source.readInt() == 1,
                mode = source.readInt(),
                shareFileUri = source.readParcelable(loader)
            )
        }

        override fun newArray(size: Int): Array<PictureItem?> = arrayOfNulls(size)
    }
}

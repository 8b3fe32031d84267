package listener

import android.net.Uri

/** Host of PictureListFragment: receives what the picture list hands back. */
interface PictureListListener {
    fun onPicturesUpdated(imageUris: List<Uri>)

    /**
     * The result is one Uri produced from the listed pictures.
     */
    fun onExportResult(imageUris: List<Uri>, result: Uri)

    fun onOcrResult(imageUris: List<Uri>, result: String)
}

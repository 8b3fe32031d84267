package listener

import model.PictureItem

/** Host of CameraFragment and PhotoAlbumFragment: receives the pictures taken or picked. */
interface OcrResultListener {
    fun onImagesResult(imagePaths: List<String>)

    /**
     * Pictures arrive as full items, carrying crop and task state too.
     */
    fun onPicturesResult(pictureList: List<PictureItem>)
}

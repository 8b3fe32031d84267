package ocr;

/**
 * The OCR entries of the main screen; each starts the OCR screen in its own mode.
 */
public interface OcrCallback {
    void startBatchOcr();

    void startCameraOcr();

    void startDocumentOcr();

    void startGalleryOcr();

    void startFileOcr();
}

package ocr;

/**
 * Host of the tools page and the new-file dialog (the main activity): the scan and the four VIP
 * tools they hand over.
 */
public interface OcrCallback {
    void onScan();

    void openVipToolOne();

    void openVipToolTwo();

    void openVipToolThree();

    void openVipToolFour();
}

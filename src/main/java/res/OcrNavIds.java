package res;

/** The navigation graphs of the OCR host. */
public final class OcrNavIds {
    /**
     * Not final, so they are read at run time, never inlined.
     */
    public static int cameraGraph = com.galdevik.exceler.R.xml.camera_graph;
    public static int pictureLibsGraph = com.galdevik.exceler.R.xml.picture_libs_graph;
}

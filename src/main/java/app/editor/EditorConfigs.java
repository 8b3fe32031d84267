package app.editor;

import app.tools.ToolRegistry;

/**
 * The AccessMgr descriptors of the OCR tasks, one per mode the OCR screens are opened with:
 * 100 text, 101 Word, 102 Excel, 103 PPT, 105 handwriting (each with 3 free uses, as the
 * conversions of ToolRegistry), 104 and 106 pictures to PDF (ToolRegistry's entry).
 */
public final class EditorConfigs {
    private EditorConfigs() {}

    private static EditorConfig ocrTool(String name, String key) {
        // Every OCR tool needs login, is reported, and has 3 uses. Each gets its own key, so their
        // counters are kept apart.
        return new EditorConfig(name, 3, true, true, false, null, true, true, key, null, false, false);
    }

    private static final EditorConfig textTool = ocrTool("图片转文字", "ocr_text_uses_");
    private static final EditorConfig wordTool = ocrTool("图片转Word", "ocr_word_uses_");
    private static final EditorConfig excelTool = ocrTool("图片转Excel", "ocr_excel_uses_");
    private static final EditorConfig pptTool = ocrTool("图片转PPT", "ocr_ppt_uses_");
    private static final EditorConfig handwritingTool = ocrTool("手写识别", "ocr_hand_uses_");

    public static EditorConfig forMode100() { return textTool; }
    public static EditorConfig forMode101() { return wordTool; }
    public static EditorConfig forMode102() { return excelTool; }
    public static EditorConfig forMode103() { return pptTool; }
    /**
     * Modes 104 and 106 return one shared descriptor, so they draw on one counter.
     */
    public static EditorConfig forMode104() { return ToolRegistry.getImageToPdfTool(); }
    public static EditorConfig forMode105() { return handwritingTool; }
    public static EditorConfig forMode106() { return ToolRegistry.getImageToPdfTool(); }

    /**
     * Login and reporting only: -1 uses with no limit flags.
     */
    private static final EditorConfig pictureTool = new EditorConfig("添加图片", -1, true, true, false, null, false, false, null, null, false, false);

    /** The descriptors as the picture list asks for them, by what each export makes. */
    public static EditorConfig getOcrEditorConfig() { return forMode100(); }
    public static EditorConfig getWordEditorConfig() { return forMode101(); }
    public static EditorConfig getExcelEditorConfig() { return forMode102(); }
    public static EditorConfig getPPTEditorConfig() { return forMode103(); }
    public static EditorConfig getHandWriteEditorConfig() { return forMode104(); }
    public static EditorConfig getTextEditorConfig() { return forMode105(); }
    public static EditorConfig getImageEditorConfig() { return forMode106(); }
    /** Adding pictures to the list needs login, as the camera's modes. */
    public static EditorConfig getPictureEditorConfig() { return pictureTool; }
}

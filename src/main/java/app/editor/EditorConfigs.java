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
    public static EditorConfig forMode104() { return ToolRegistry.getImageToPdfTool(); }
    public static EditorConfig forMode105() { return handwritingTool; }
    public static EditorConfig forMode106() { return ToolRegistry.getImageToPdfTool(); }
}

/*
 * Builds each gated tool's descriptor once, when the class loads, from three factory methods. It
 * hands the same shared instances out through static getters.
 */
package app.tools;

import android.Manifest;
import android.os.Build;

import app.editor.EditorConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The gated tools of the document screens and the editor, each with its AccessMgr descriptor:
 * sharing and export need login; conversions need login and give 3 free uses before the paywall;
 * the VIP tools and removing ads need VIP.
 */
public final class ToolRegistry {
    private ToolRegistry() {}

    /** Writing to shared storage needs the permission only below Android Q. */
    private static List<String> storagePermissions() {
        // Called once per field at class load. Below Q the list holds one entry and cannot be
        // changed. From Q on it is a new empty list, so each field gets its own list.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE) : new ArrayList<>();
    }

    /**
     * Differs from the other factories in the second argument (-1), in the permission list it
     * passes through, and in false for the seventh and eighth slots. The permission list may be
     * null, as for the share tools.
     */
    private static EditorConfig loginTool(String name, List<String> permissions) {
        return new EditorConfig(name, -1, true, true, false, permissions, false, false, null, null, false, false);
    }

    /**
     * The 3 matches the free-use count in the class comment. Key is passed in the ninth slot, and
     * each conversion is given a distinct prefix. No permission list is passed.
     */
    private static EditorConfig limitedTool(String name, String key) {
        return new EditorConfig(name, 3, true, true, false, null, true, true, key, null, false, false);
    }

    /**
     * Takes no key or permissions. Only this factory sets the fifth and last arguments to true.
     */
    private static EditorConfig vipTool(String name) {
        return new EditorConfig(name, -1, true, true, true, null, false, false, null, null, false, true);
    }

    private static final EditorConfig shareTool = loginTool("文档列表-分享", null);
    private static final EditorConfig exportLocalTool = loginTool("文档列表-导出", storagePermissions());
    private static final EditorConfig docToPdfTool = limitedTool("文档转PDF", "doc2pdf_uses_");
    private static final EditorConfig pdfToDocTool = limitedTool("PDF转文档", "pdf2doc_uses_");
    private static final EditorConfig imageToPdfTool = limitedTool("图片转PDF", "img2pdf_uses_");
    private static final EditorConfig editorPrintTool = loginTool("编辑器-打印", null);
    private static final EditorConfig editorShareTool = loginTool("编辑器-分享", null);
    private static final EditorConfig editorSharePdfTool = loginTool("编辑器-分享PDF", null);
    private static final EditorConfig editorShareImagesTool = loginTool("编辑器-分享图片", storagePermissions());
    private static final EditorConfig editorRemoveAdsTool = vipTool("编辑器-去广告");
    private static final EditorConfig vipToolOne = vipTool("VIP工具1");
    private static final EditorConfig vipToolTwo = vipTool("VIP工具2");
    private static final EditorConfig vipToolThree = vipTool("VIP工具3");
    private static final EditorConfig vipToolFour = vipTool("VIP工具4");

    /**
     * Each getter returns the one shared instance built above rather than a new one.
     */
    public static EditorConfig getShareTool() { return shareTool; }
    public static EditorConfig getExportLocalTool() { return exportLocalTool; }
    public static EditorConfig getDocToPdfTool() { return docToPdfTool; }
    public static EditorConfig getPdfToDocTool() { return pdfToDocTool; }
    public static EditorConfig getImageToPdfTool() { return imageToPdfTool; }
    public static EditorConfig getEditorPrintTool() { return editorPrintTool; }
    public static EditorConfig getEditorShareTool() { return editorShareTool; }
    public static EditorConfig getEditorSharePdfTool() { return editorSharePdfTool; }
    public static EditorConfig getEditorShareImagesTool() { return editorShareImagesTool; }
    public static EditorConfig getEditorRemoveAdsTool() { return editorRemoveAdsTool; }
    public static EditorConfig vipToolOneFeature() { return vipToolOne; }
    public static EditorConfig vipToolTwoFeature() { return vipToolTwo; }
    public static EditorConfig vipToolThreeFeature() { return vipToolThree; }
    public static EditorConfig vipToolFourFeature() { return vipToolFour; }
}

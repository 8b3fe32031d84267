package app.event;

import app.editor.EditorConfig;
import app.tools.ToolRegistry;

/** The AccessMgr descriptors of the file actions of the export dialog: share, download, print. */
public final class ClickEvents {
    private ClickEvents() {}

    /**
     * Each call asks ToolRegistry afresh. Nothing is cached here, so changes there show at once.
     */
    public static EditorConfig share() { return ToolRegistry.getShareTool(); }
    public static EditorConfig download() { return ToolRegistry.getExportLocalTool(); }
    public static EditorConfig print() { return ToolRegistry.getEditorPrintTool(); }
}

/*
 * Singleton holder that builds one EditorConfig when the class loads and hands that same object to
 * every caller of getEditorConfig, so all callers share one configuration.
 */
package app.galderio;

import app.editor.EditorConfig;

public final class EditorConfigHolder {

    public static final EditorConfigHolder instance = new EditorConfigHolder();
    private static final EditorConfig editorConfig = new EditorConfig("编辑器-分享文件",
            -1,
            true,
            true,
            true,
            null,
            false,
            false,
            null,
            null,
            false, 
            true,
            2016,
            null);

    private EditorConfigHolder() {
    }

    public EditorConfig getEditorConfig() {
        return editorConfig;
    }

}

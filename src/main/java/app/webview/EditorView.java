package app.webview;

import android.content.Context;

import app.editor2.EditorWebView;

/**
 * The editor view FeatureFlags.createGaldeRioView makes for pages other than weboffice. Its
 * members, as EditorPageLoader calls them (activity, reload, saveFile, closeEditor), are those of
 * EditorWebView, so it is that view.
 */
public class EditorView extends EditorWebView {
    /**
     * Only the context constructor exists, so this view can't be inflated from XML.
     */
    public EditorView(Context context) {
        super(context);
    }
}

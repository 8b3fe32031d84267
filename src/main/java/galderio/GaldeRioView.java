/*
 * Declares what every editor WebView must provide: opening a document, reporting to a
 * GaldeRioCallback, saving, closing and telling whether edits are pending.
 */
package galderio;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import app.callback.BoolCallback;

import org.json.JSONObject;

/**
 * Base for the WebView editors. FeatureFlags.createGaldeRioView chooses the concrete subclass.
 */
public abstract class GaldeRioView extends WebView {
    /**
     * Public flag kept beside the abstract setVIP; nothing here links the two, so each subclass
     * decides whether setVIP updates it.
     */
    public boolean vip = false;
    public GaldeRioView(Context context) {
        super(context);
    }

    public abstract void getInfo(BoolCallback<JSONObject> callback);
    public abstract void setListener(GaldeRioCallback listener);
    public abstract void setActivity(androidx.appcompat.app.AppCompatActivity activity);
    public abstract void openDocument(String filePath, String fileName, String savePath, int docType);
    public abstract String getStatusColor();
    public abstract void setVIP(boolean v);
    public abstract void onActivityResult(int resultCode, int requestCode, Intent intent);
    public abstract void save(BoolCallback callback);
    public abstract void close();
    public abstract boolean isModified();
}

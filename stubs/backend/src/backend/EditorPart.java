// The editors of the backend stand-in. A document is opened by its URL among the served files
// (or the objects uploaded to OssStore):
// GetEditor (editor 9x) and GetInAppTryfix (second editor) open a session for it and name the
// address of its parameters (document id and URL), which the app puts into the editor's URL. The editor page itself is the vendor's web
// application; a plain stand-in page is served as files "editor_inapp.html": it reads the session,
// calls the bridge (onInited, onDocLoaded) and saves through save2App / saveFile. The app's blank
// documents (OfficeEditorMgr.getNewDocTemplateUrl, either host) are known by their address, never
// fetched: a blank document of that type is served among the files instead.
package backend;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EditorPart implements BackendServer.Part {
    static final String PAGE = "<!doctype html><html><body><div id=doc></div><script>\n"
            + "var q=new URLSearchParams(location.search),b=window.ReactNativeWebView;\n"
            + "fetch(q.get('fileurl')||q.get('fileUrl')).then(function(r){return r.text()}).then(function(t){\n"
            + "document.getElementById('doc').textContent=t;b.onInited&&b.onInited();b.onDocLoaded&&b.onDocLoaded();});\n"
            + "function JS_startDownload(quit){b.saveFile(q.get('fileurl'),quit?1:0);}\n"
            + "function JS_saveAppNotify(r){}\n"
            + "</script></body></html>";

    private final BackendServer server;
    /** Sessions opened: docid to the document URL. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    private int nextSession = 1;

    public EditorPart(BackendServer server) {
        this.server = server;
        server.files.put("editor_inapp.html", PAGE.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public JSONObject route(String path, Map<String, String> p, BackendServer.User user) throws Exception {
        switch (path) {
            case "/editor9x/GetEditor":
            case "/office/GetInAppTryfix": {
                String fileUrl = blank(p.get("fileurl"));
                if (!served(fileUrl)) return BackendServer.error(BackendServer.ERR, "file not found");
                String id;
                synchronized (this) {
                    id = "s" + nextSession++;
                }
                sessions.put(id, fileUrl);
                // The parameter address is read without the API signature, so the session's
                // parameters are served as a file of their own.
                JSONObject params = new JSONObject().put("docid", id).put("fileurl", fileUrl);
                server.files.put("editor_params_" + id + ".json", params.toString().getBytes(StandardCharsets.UTF_8));
                return BackendServer.ok(new JSONObject().put("url", server.getFileUrl("editor_params_" + id + ".json")));
            }
            default:
                return null;
        }
    }

    /** A blank-document address of the app: the URL of a blank document of its type among the files; any other URL as it is. */
    private String blank(String url) {
        if (url == null || !url.matches("http://docs-(cn\\.example/docs/3|global\\.example/appres/en)/new\\.(docx|xlsx|pptx)")) return url;
        String ext = url.substring(url.lastIndexOf('.') + 1);
        server.files.put("new." + ext, TemplatePart.document(java.util.Arrays.asList(TemplatePart.EXT).indexOf(ext), ""));
        return server.getFileUrl("new." + ext);
    }

    /** A file of files, or an object uploaded to the object store stand-in. */
    private boolean served(String url) {
        String prefix = server.getFileUrl("");
        if (url == null) return false;
        if (url.startsWith(OssStore.get().endpoint())) {
            return OssStore.get().objects.containsKey(java.net.URI.create(url).getPath());
        }
        return url.startsWith(prefix) && server.files.containsKey(url.substring(prefix.length()));
    }
}

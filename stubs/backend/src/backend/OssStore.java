// Stand-in for the object storage the app uploads to with the aliyun OSS SDK (storage.oss.OssUploader
// and OssCacheUploader): a second small server on the loopback, one per test run, that keeps the
// objects PUT to it and serves them back. It stays up across tests because the app keeps its OSS
// client (and so the endpoint) for the whole run, as the real store stays at one address.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OssStore {
    public static final String BUCKET = "appdata3";
    private static OssStore instance;

    /** The objects by the path they were PUT at. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The signatures the API server handed out (TmpUploadSign, OSSUploadSign); only these may write. */
    final Set<String> signatures = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public static synchronized OssStore get() {
        if (instance == null) {
            try {
                instance = new OssStore();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private OssStore() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The upload place as /pub/Cfg4 gives it ("oss" and "uploadoss"). */
    public JSONObject config() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("bucketname", BUCKET);
        o.put("endpoint", endpoint());
        // The SDK addresses an IP endpoint path-style: /<bucket>/<object key>.
        o.put("bucketurl", endpoint() + "/" + BUCKET + "/");
        o.put("rootdir", "appdata3");
        return o;
    }

    /** A signature for one upload, kept so the store accepts requests carrying it. */
    String sign(String content) {
        String s = "OSS standin:" + BackendServer.md5(content + System.nanoTime());
        signatures.add(s);
        return s;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        int status;
        if ("PUT".equals(ex.getRequestMethod())) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !signatures.contains(auth)) {
                status = 403;
            } else {
                try (InputStream in = ex.getRequestBody()) {
                    objects.put(path, in.readAllBytes());
                }
                ex.getResponseHeaders().set("ETag", "\"" + BackendServer.md5(path) + "\"");
                status = 200;
            }
        } else {
            body = objects.get(path);
            status = body == null ? 404 : 200;
        }
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) os.write(body);
        }
    }
}

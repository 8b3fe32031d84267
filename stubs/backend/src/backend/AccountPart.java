// The account area's part of the backend stand-in: the customer-service hot questions, kept per
// list name and served at /hot/<name>.json.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountPart implements BackendServer.Part {
    private final BackendServer server;
    /** The hot question lists by name; each entry {title, content}. */
    public final Map<String, JSONArray> hotLists = new ConcurrentHashMap<>();

    AccountPart(BackendServer server) {
        this.server = server;
    }

    /** Adds a question to the named list. */
    public void addHotQuestion(String list, String title, String content) throws Exception {
        JSONObject item = new JSONObject();
        item.put("title", title);
        item.put("content", content);
        hotLists.computeIfAbsent(list, k -> new JSONArray()).put(item);
    }

    @Override
    public JSONObject route(String path, Map<String, String> p, BackendServer.User user) throws Exception {
        if (path.startsWith("/hot/") && path.endsWith(".json")) {
            String name = path.substring("/hot/".length(), path.length() - ".json".length());
            JSONArray list = hotLists.get(name);
            if (list == null) return BackendServer.error(404, "no such list");
            JSONObject o = new JSONObject();
            o.put("hot", list);
            return BackendServer.ok(o);
        }
        return null;
    }
}

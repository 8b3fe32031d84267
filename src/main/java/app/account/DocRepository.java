package app.account;

import app.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's data from the document service: the template centre (categories, recent searches and
 * column count per doc type, recommended templates), the editor's edit info and parameters, and
 * the cloud documents with their archive restore.
 */
public class DocRepository {
    private static DocRepository instance;

    private final Map<Integer, List<JSONObject>> categories = new HashMap<>();
    private final Map<Integer, List<String>> recentSearches = new HashMap<>();
    private final Map<Integer, Integer> spanCounts = new HashMap<>();
    private final Map<Integer, List<JSONObject>> files = new HashMap<>();

    public static synchronized DocRepository getInstance() {
        if (instance == null) {
            instance = new DocRepository();
        }
        return instance;
    }

    /** Loads the template config of every doc type: categories, recent searches, column count. */
    public void load(ResultCallback callback) {
        // doc type -1 asks for the config of every type in one call.
        ApiService.getInstance().getTemplateConfig(-1, 20, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray types = data.optJSONArray("data");
                // A reply without a "data" array leaves the maps untouched and still reports
                // success.
                for (int i = 0; types != null && i < types.length(); i++) {
                    JSONObject cfg = types.optJSONObject(i);
                    int docType = cfg.optInt("doctype");
                    // Each type in the reply replaces that type's earlier entries; types missing
                    // from this reply keep their old values.
                    categories.put(docType, toObjects(cfg.optJSONArray("categories")));
                    List<String> keywords = new ArrayList<>();
                    JSONArray kw = cfg.optJSONArray("keywords");
                    for (int k = 0; kw != null && k < kw.length(); k++) {
                        keywords.add(kw.optString(k));
                    }
                    recentSearches.put(docType, keywords);
                    // A type without "span" gets 2 columns, the same as getSpanCount's default.
                    spanCounts.put(docType, cfg.optInt("span", 2));
                }
                // The callback gets the whole reply, not the parsed maps; those are read through
                // the getters.
                callback.onSuccess(data);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }

    /** Categories of a doc type as {id, title}; empty before load. */
    public List<JSONObject> getCategories(int docType) {
        List<JSONObject> list = categories.get(docType);
        // When present, the cached list itself is returned, so a caller's changes show up in later
        // calls.
        return list != null ? list : new ArrayList<>();
    }

    public List<String> getRecentSearches(int docType) {
        List<String> list = recentSearches.get(docType);
        return list != null ? list : new ArrayList<>();
    }

    /** Columns of the template grid of a doc type; 2 until the config says otherwise. */
    public int getSpanCount(int docType) {
        Integer span = spanCounts.get(docType);
        return span != null ? span : 2;
    }

    /** Loads the recommended templates of a doc type; getFiles then returns them. */
    public void loadFiles(int docType, ResultCallback callback) {
        ApiService.getInstance().getTemplateRecommend(docType, 20, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Replaces this doc type's previous list; a reply without "data" stores an empty
                // list.
                files.put(docType, toObjects(data.optJSONArray("data")));
                callback.onSuccess(data);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }

    public List<JSONObject> getFiles(int docType) {
        List<JSONObject> list = files.get(docType);
        return list != null ? list : new ArrayList<>();
    }

    /** One page of templates: docType -1 for any type, category 0 or less for any, kw may be null. */
    public void loadTemplates(int docType, int category, int page, int pageSize, String kw, ResultCallback<JSONObject> callback) {
        ApiService.getInstance().getTemplateList(docType, category, page, pageSize, kw, null, callback);
    }

    /** The editor server for a file: the reply carries its "url". */
    public void requestEditInfo(String fileUrl, long fileSize, ResultCallback<JSONObject> callback) {
        ApiService.getInstance().getEditor(fileUrl, fileSize, callback);
    }

    /** The editor parameters the editor server gives for the file and action. */
    public void fetchEditorParams(String editorUrl, String fileUrl, String action, boolean largeFile, ResultCallback<JSONObject> callback) {
        // The request carries the logged-in user's id.
        ApiService.getInstance().buildEditorUrl(editorUrl, fileUrl, AccountManager.getInstance().getUserId(), action, largeFile, callback);
    }

    /** The user's cloud documents (the reply's "data" array). */
    public void loadHistory(ResultCallback<JSONObject> callback) {
        ApiService.getInstance().getHistoryAll(callback);
    }

    /** Asks to thaw a cold-archived cloud document. */
    public void restoreArchive(String id, ResultCallback<Object> callback) {
        ApiService.getInstance().restoreFile(id, callback);
    }

    /**
     * Positions are kept: an entry that is not an object becomes null in the list. A null array
     * gives an empty list.
     */
    private static List<JSONObject> toObjects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }
}

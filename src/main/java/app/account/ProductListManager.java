/*
 * Caches the SKU list from ApiService as PlatformInfo items and looks them up by id; loadItems
 * fetches once and then answers from the cache.
 */
package app.account;

import app.callback.ResultCallback;
import app.model.PlatformInfo;
import app.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListManager {

    /**
     * Empty until the first successful load; each fetch replaces the whole list.
     */
    List<PlatformInfo> items = new ArrayList<PlatformInfo>();
    int requestCount = 0;
    private static ProductListManager instance;

    public static ProductListManager getInstance() {
        if (instance == null)
            instance = new ProductListManager();
        return instance;
    }


    /**
     * Returns 2 for a VIP user and 1 otherwise, including when no user info is loaded.
     */
    public int getMemberLevel() {
        UserInfo u = AccountManager.getInstance().getUserInfo();
        if (u == null)
            return 1;
        if (u.isVip())
            return 2;
        return 1;
    }

    /**
     * Linear scan returning the first item with this id, or null, which is also the answer before
     * any load.
     */
    public PlatformInfo findItemById(int id) {
        for (int i = 0; i < items.size(); i++) {
            PlatformInfo v = items.get(i);
            if (v.id == id)
                return v;
        }
        return null;
    }


    public void loadItems(int[] arr, final ResultCallback<Boolean> callback) {
        // Once items are loaded the ids are ignored and success comes at once, so a different id
        // set still gets the earlier list.
        if (items != null && !items.isEmpty()) {
            callback.onSuccess(true);
            return;
        }
        ApiService.getInstance().listSku(arr, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object errorMessage) {
                callback.onError(errorMessage);
            }

            @Override
            public void onSuccess(JSONObject json) {
                JSONArray arr = json.optJSONArray("list");
                // Each element of "list" becomes one PlatformInfo, kept in response order.
                items = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.optJSONObject(i);
                    PlatformInfo item = new PlatformInfo(o);
                    items.add(item);
                }

                callback.onSuccess(true);
            }
        });
    }
}

/*
 * Loads one page of templates from the shared repository, turns the JSON answer into TemplateItem
 * objects and publishes them through items. Errors are only logged, so items keeps its previous
 * value.
 */
package app.template;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.account.DocRepository;
import app.callback.ResultCallback;
import app.sdk.AppLog;

import model.TemplateItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The templates of one category page. */
public class TemplateViewModel extends ViewModel {
    public final MutableLiveData<List<TemplateItem>> items = new MutableLiveData<>();

    /** Loads the first page of templates of a doc type and category, filtered by kw when given. */
    public void load(int docType, int category, String kw) {
        DocRepository.getInstance().loadTemplates(docType, category, 0, 30, kw, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                items.setValue(toItems(data));
            }

            @Override
            public void onError(Object error) {
                AppLog.logDebug("template list failed: " + error);
            }
        });
    }

    /**
     * Shared with TemplateSearchViewModel. A missing or non-array "data" field yields an empty
     * list, never null. For an array of 3 entries the loop builds 3 items, one per element,
     * passing null to TemplateItem where an element is not a JSON object.
     */
    static List<TemplateItem> toItems(JSONObject data) {
        List<TemplateItem> list = new ArrayList<>();
        JSONArray array = data.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new TemplateItem(array.optJSONObject(i)));
        }
        return list;
    }
}

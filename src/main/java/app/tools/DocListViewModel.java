/*
 * Publishes the user's document history as DocItem lists through docs, and each failure through
 * errors. The two streams are separate, so an error does not clear docs, and observers keep the
 * last list they were given.
 */
package app.tools;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.account.DocRepository;
import app.callback.ResultCallback;

import model.DocItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The user's cloud documents, loaded when made and again on refresh. */
public class DocListViewModel extends ViewModel {
    public final MutableLiveData<List<DocItem>> docs = new MutableLiveData<>();
    public final MutableLiveData<Object> errors = new MutableLiveData<>();

    public DocListViewModel() {
        refresh();
    }

    public void refresh() {
        DocRepository.getInstance().loadHistory(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // A missing "data" array gives an empty list, so observers see an empty list
                // rather than no update. An array of 2 entries gives 2 DocItems, in the same
                // order.
                List<DocItem> list = new ArrayList<>();
                JSONArray array = data.optJSONArray("data");
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(new DocItem(array.optJSONObject(i)));
                }
                docs.setValue(list);
            }

            @Override
            public void onError(Object error) {
                errors.setValue(error);
            }
        });
    }
}

/*
 * Runs a keyword search for templates through the shared repository and publishes the parsed list
 * through templates. A failed search leaves the last list in place and only shows the error as a
 * toast.
 */
package app.template;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.account.DocRepository;
import app.callback.ResultCallback;
import app.ui.ToastUtil;

import model.TemplateItem;

import org.json.JSONObject;

import java.util.List;

/** Template search: the templates of a doc type whose titles match a keyword. */
public class TemplateSearchViewModel extends ViewModel {
    public final MutableLiveData<List<TemplateItem>> templates = new MutableLiveData<>();

    public void search(int docType, int category, String kw) {
        // Asks for the same first page as TemplateViewModel.load. When searches overlap, whichever
        // answer arrives last sets templates.
        DocRepository.getInstance().loadTemplates(docType, category, 0, 30, kw, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                templates.setValue(TemplateViewModel.toItems(data));
            }

            @Override
            public void onError(Object error) {
                ToastUtil.showErrorOrRes(error);
            }
        });
    }
}

/*
 * Delivers the load result to DocumentToolsFragment. On success it reads list 1 into the
 * fragment's files and rebuilds the grid only while the fragment is still added; errors do
 * nothing.
 */
package app.document;

import app.account.DocRepository;

import app.callback.ResultCallback;
import app.sdk.AppLog;

class ListCallback implements ResultCallback<Object> {

    final DocumentToolsFragment fragment;

    ListCallback(DocumentToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        this.fragment.files = DocRepository.getInstance().getFiles(1);
        AppLog.runIfFragmentAdded(fragment, () -> {
            this.fragment.setupRecycler();
        });
    }

    @Override
    public void onError(Object action) {
    }
}

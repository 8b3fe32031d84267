/*
 * Final step of a document conversion. It reports the download outcome through PdfConverter, which
 * dismisses the owner's dialog and clears the shared activity before passing on the output URI or
 * the error.
 */
package app.pdf;

import app.callback.ResultCallback;

class ConvertFileCallback implements ResultCallback<String> {
    final ConvertCallback owner;

    ConvertFileCallback(ConvertCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Object error) {
        PdfConverter.finishWithError(this.owner.dialog, this.owner.callback, error);
    }

    @Override
    public void onSuccess(String outputUri) {
        PdfConverter.finishWithResult(this.owner.dialog, this.owner.callback, outputUri);
    }
}

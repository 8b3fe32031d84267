/*
 * Declares a single hook for handing an ActionCallback to an implementer.
 */
package app.listener;

import app.callback.ActionCallback;

public interface CallbackRegistry {
    void registerCallback(ActionCallback callback);
}

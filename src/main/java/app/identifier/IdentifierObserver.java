/*
 * Forwards content-change notifications for one identifier to an IdentifierClient, passing the id
 * and identifier string captured at construction, and logs an error instead when the client
 * reference is null.
 */
package app.identifier;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver  {

    private IdentifierClient identifierClient;
    private int identifierId;
    private String identifier;

    IdentifierObserver(IdentifierClient identifierClient, int identifierId, String identifier) {
        // A null Handler means onChange runs on whichever thread the content framework delivers
        // the notification from.
        super(null);
        this.identifierClient = identifierClient;
        this.identifierId = identifierId;
        this.identifier = identifier;
    }

    @Override
    public void onChange(boolean selfChange) {
        IdentifierClient client = identifierClient;
        if (client != null) {
            client.notifyIdentifierChanged(identifierId, identifier);
        } else {
            Log.e("VMS_SDK_Observer", "mIdentifierIdClient is null");
        }
    }
}

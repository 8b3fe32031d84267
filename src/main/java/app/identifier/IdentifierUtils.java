/*
 * Each helper obtains an IdentifierClient from a Context and either reports support or fetches the
 * identifier value, giving false or null when no client is obtained.
 */
package app.identifier;

import android.content.Context;

public class IdentifierUtils {

    public static boolean isSupported(Context context) {

        IdentifierClient identifierClient = IdentifierClient.fromContext(context);

        if (identifierClient == null) {
            return false;
        } else {
            // isAvailable is static, so the client instance only gates this call and is not itself
            // queried.
            return IdentifierClient.isAvailable();
        }
    }

    public static String getIdentifier(Context context) {

        IdentifierClient identifierClient = IdentifierClient.fromContext(context);

        if (identifierClient == null) {
            return null;
        } else {
           return identifierClient.getIdentifierValue();
        }
    }
}

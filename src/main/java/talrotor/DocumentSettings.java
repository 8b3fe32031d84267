/*
 * Lazily created shared instance of LoginStateHelper, reached through getInstance.
 */
package talrotor;

import app.account.LoginStateHelper;

public class DocumentSettings extends LoginStateHelper {
    private static DocumentSettings instance;

    public static DocumentSettings getInstance() {
        if (instance == null) {
            instance = new DocumentSettings();
        }
        return instance;
    }
}

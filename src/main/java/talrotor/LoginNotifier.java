package talrotor;

import app.event.EventBus;

/** Tells the screens that a login finished, so they show the signed-in state (event 103). */
public class LoginNotifier {
    private static LoginNotifier instance;

    public static LoginNotifier getInstance() {
        if (instance == null)
            instance = new LoginNotifier();
        return instance;
    }

    public void notifyLoggedIn() {
        // Listeners must react to the same event code 103.
        EventBus.getInstance().post(103);
    }
}

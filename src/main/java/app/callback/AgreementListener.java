package app.callback;

/**
 * Answers of the agreement dialog: confirmed, cancelled, or one of its two links tapped (true when
 * the listener opened the page itself).
 */
public interface AgreementListener extends ActionCallback {
    /**
     * Returning false means this listener did not open the page.
     */
    boolean onPrivacy();

    boolean onUserAgreement();
}

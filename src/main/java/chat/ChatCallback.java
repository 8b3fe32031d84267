package chat;

/** The answer of a customer-service chat launch: a message to show, or a failure. */
public interface ChatCallback {
    /**
     * onFailure carries an SDK error; onResult carries a message for the user.
     */
    void onFailure(String error);

    void onResult(String result);
}

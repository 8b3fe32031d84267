package account;

/**
 * The credentials of the logged-in user: the user id and the token that signs requests. A user id
 * of 0 means no one is logged in.
 */
public class LoginInfo {
    public String token;
    public int userId;

    /**
     * Sets id and token in one call so both come from the same login.
     */
    public void set(int userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public void clear() {
        userId = 0;
        token = null;
    }
}

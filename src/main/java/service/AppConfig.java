package service;

import app.account.AccountManager;
import app.model.UserInfo;

/**
 * The account settings the VIP centre reads to preselect a pay method: present once a profile is
 * loaded; an account that is not verified starts on WeChat Pay, as on the paywall.
 */
public class AppConfig {
    private static AppConfig instance;

    public static AppConfig getInstance() {
        if (instance == null) instance = new AppConfig();
        return instance;
    }

    /**
     * Must be true before getConfig is used, since Config reads the user unchecked.
     */
    public boolean hasConfig() {
        return AccountManager.getInstance().getUserInfo() != null;
    }

    /**
     * Takes the user held at this call; a later profile reload needs a new Config.
     */
    public Config getConfig() {
        return new Config(AccountManager.getInstance().getUserInfo());
    }

    public static class Config {
        private final UserInfo user;

        Config(UserInfo user) {
            this.user = user;
        }

        /**
         * False for an unverified account, which then starts on WeChat Pay.
         */
        public boolean isEnabled() {
            return user.isVerified();
        }
    }
}

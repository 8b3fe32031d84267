package app.account;

/**
 * Whether the banner slots show ads: the cloud settings turn them on with "ad" = 1, and VIP users
 * never see them.
 */
public final class AdConfig {
    private AdConfig() {
    }

    public static boolean isAdEnabled() {
        AccountManager account = AccountManager.getInstance();
        // Ads stay off until the settings have loaded, and whenever "ad" is anything but exactly
        // "1".
        return account.sdkSettings != null && "1".equals(account.sdkSettings.get("ad")) && !account.isVip();
    }
}

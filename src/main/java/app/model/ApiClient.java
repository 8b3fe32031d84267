package app.model;

import org.json.JSONObject;

/**
 * The app version settings of the cloud config: the lowest supported version and where to upgrade.
 */
public class ApiClient {
    public int minVersion;
    public String upgradeUrl;
    public String upgradeMessage;

    public ApiClient(JSONObject json) {
        // Missing keys give 0 and "" rather than null.
        minVersion = json.optInt("minversion");
        upgradeUrl = json.optString("upgradeurl");
        upgradeMessage = json.optString("upgrademsg");
    }
}

package app.model;

import org.json.JSONObject;

/**
 * The cloud settings of /pub/Cfg4: plain key/value settings, the app version settings and the
 * upload places.
 */
public class CloudConfig {
    private final JSONObject json;
    public ApiClient apiClient;
    public OssConfig ossConfig;
    public OssConfig uploadOssConfig;

    public CloudConfig(JSONObject json) {
        this.json = json;
        JSONObject version = json.optJSONObject("version");
        // A section missing from the JSON leaves its field null, so callers must check.
        if (version != null) apiClient = new ApiClient(version);
        JSONObject oss = json.optJSONObject("oss");
        if (oss != null) ossConfig = new OssConfig(oss);
        JSONObject uploadOss = json.optJSONObject("uploadoss");
        if (uploadOss != null) uploadOssConfig = new OssConfig(uploadOss);
    }

    /** The setting as text; null when the key is absent. */
    public String get(String key) {
        // has is checked first because optString returns "" for a missing key, which would hide
        // its absence.
        if (!json.has(key)) return null;
        return json.optString(key);
    }
}

/*
 * Holds one upload place, read from a JSON object of the cloud config or left empty by the
 * no-argument constructor.
 */
package app.model;

import org.json.JSONObject;

/**
 * Where files are uploaded: the bucket, its endpoint and URL, and the root folder.
 */
public class OssConfig {
    public String bucket;
    public String bucketName;
    public String bucketUrl;
    public String backupUrl;
    public String endpoint;
    public String rootDir;
    public int version;

    public OssConfig() {
    }

    public OssConfig(JSONObject json) {
        bucketName = json.optString("bucketname");
        // bucket falls back to bucketname when its key is absent; any other missing string becomes
        // empty, and a missing version becomes 0.
        bucket = json.optString("bucket", bucketName);
        bucketUrl = json.optString("bucketurl");
        backupUrl = json.optString("backupurl");
        endpoint = json.optString("endpoint");
        rootDir = json.optString("rootdir");
        version = json.optInt("version");
    }
}

package app.model;

import org.json.JSONObject;

/**
 * The upload signature answer of /file/TmpUploadSign and /user/OSSUploadSign.
 */
public class LoginRequest {
    public String signature;

    public LoginRequest(JSONObject json) {
        // The null default keeps a missing signature null instead of empty text.
        if (json != null) signature = json.optString("signature", null);
    }
}

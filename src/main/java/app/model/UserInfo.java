/*
 * Reads a user profile from JSON into public fields, with a nested PlatformInfo when a platform
 * object is present. Missing keys give empty strings, 0 or false from the opt getters rather than
 * null; only platform stays null. The platform id is static, so isRestricted answers for the whole
 * app, not for one profile.
 */
package app.model;

import org.json.JSONObject;

/**
 * The profile of the logged-in user, as /user/GetUInfo returns it.
 */
public class UserInfo {
    /**
     * The platform id of the account, set by AccountManager.setPlatformId; null when none.
     */
    private static String platformId;

    public int uid;
    public String nickname;
    public String avatarUrl;
    public String phone;
    public String email;
    public int region;
    public int credits;
    public boolean wxBound;
    public boolean bound;
    public boolean vip;
    public boolean guest;
    public boolean verified;
    public int flag;
    /**
     * Not read from the JSON; it stays null until setDeviceId is called.
     */
    public String deviceId;
    public PlatformInfo platform;

    public UserInfo(JSONObject json) {
        uid = json.optInt("uid");
        nickname = json.optString("nickname");
        avatarUrl = json.optString("avatar");
        phone = json.optString("phone");
        email = json.optString("email");
        region = json.optInt("region");
        credits = json.optInt("credits");
        wxBound = json.optBoolean("wxbound");
        bound = json.optBoolean("bound");
        vip = json.optBoolean("vip");
        guest = json.optBoolean("guest");
        verified = json.optBoolean("verified");
        flag = json.optInt("flag");
        feedbackState = json.optInt("feedback_state");
        JSONObject p = json.optJSONObject("platform");
        if (p != null) platform = new PlatformInfo(p);
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * optString gives an empty string for a missing phone, so the empty check is what makes an
     * absent phone count as unbound.
     */
    public boolean isPhoneBound() {
        return phone != null && !phone.isEmpty();
    }

    public boolean isWxBound() {
        return wxBound;
    }

    /**
     * Only the value 1 counts; any other flag, including a missing one read as 0, gives false.
     */
    public boolean isFlagOne() {
        return flag == 1;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public static void setPlatformId(String id) {
        platformId = id;
    }

    /** True while the account belongs to another platform (a platform id is set). */
    public static boolean isRestricted() {
        return platformId != null && !platformId.isEmpty();
    }

    /** 1 asks the main screen to show the rating dialog. */
    public int feedbackState;
}

package app.model;

import org.json.JSONObject;

/**
 * A product of /user/ListSku2 (a VIP plan), also the "platform" entry of a user's profile.
 */
public class PlatformInfo {
    public int id;
    public int productId;
    public String title;
    public float price;
    public float originalPrice;
    public float couponInfo;

    public PlatformInfo(JSONObject json) {
        id = json.optInt("id");
        // A missing productid or originalprice falls back to id or price, so those are parsed
        // first.
        productId = json.optInt("productid", id);
        title = json.optString("title");
        price = (float) json.optDouble("price", 0);
        originalPrice = (float) json.optDouble("originalprice", price);
        couponInfo = (float) json.optDouble("coupon", 0);
    }
}

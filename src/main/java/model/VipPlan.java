package model;

import app.model.PlatformInfo;

/** A plan of the VIP centre, read from the /user/ListSku2 product it was loaded as. */
public class VipPlan {
    public int id;
    public String name;
    public float price;
    public float originalPrice;
    /** The coupon amount of the plan, which the centre offers as its discount. */
    public float duration;

    public VipPlan(PlatformInfo info) {
        id = info.productId;
        name = info.title;
        price = info.price;
        originalPrice = info.originalPrice;
        duration = info.couponInfo;
    }
}

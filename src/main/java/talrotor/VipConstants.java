/*
 * Two public arrays of four entries each, holding product id strings and integer product types.
 */
package talrotor;

public class VipConstants {
    public static final String[] vipProductIds = {
            "year_vip_2",
            "month_vip_2",
            "year_vip",
            "month_vip"
    };

    public static final int[] vipProductTypes = {
            10,
            11,
            12,
            157
    };
}

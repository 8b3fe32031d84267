package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The VIP plans (/user/ListSku2). Payment itself stays with the prepay cases, which never pay. */
public class VipPart implements BackendServer.Part {
    /** The plans on sale; tests may add or change them. */
    public final List<JSONObject> plans = new ArrayList<>();

    public VipPart(BackendServer server) {
        plan(10, "终身会员", 198, 398, 30);
        plan(11, "年度会员", 98, 198, 0);
        plan(12, "月度会员", 30, 60, 0);
        plan(157, "终身会员特惠", 128, 398, 0);
    }

    private void plan(int id, String title, int price, int originalPrice, int coupon) {
        try {
            JSONObject o = new JSONObject();
            o.put("id", id);
            o.put("productid", id);
            o.put("title", title);
            o.put("price", price);
            o.put("originalprice", originalPrice);
            o.put("coupon", coupon);
            plans.add(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public JSONObject route(String path, Map<String, String> p, BackendServer.User user) throws Exception {
        if (!path.equals("/user/ListSku2")) return null;
        String ids = p.get("skuids");
        int size = p.containsKey("psize") ? BackendServer.toInt(p.get("psize")) : 20;
        List<String> wanted = ids == null || ids.isEmpty() ? null : List.of(ids.split(","));
        JSONArray list = new JSONArray();
        for (JSONObject plan : plans) {
            if (list.length() >= size) break;
            if (wanted == null || wanted.contains(String.valueOf(plan.getInt("id")))) list.put(plan);
        }
        JSONObject o = new JSONObject();
        o.put("list", list);
        return BackendServer.ok(o);
    }
}

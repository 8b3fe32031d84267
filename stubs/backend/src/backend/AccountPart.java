// The account area's part of the backend stand-in: the customer-service hot questions, kept per
// list name and served as the static file hot/<name>.json (under HttpUtil.RES_URL), and the email
// login and bind with a code that the mail stand-in (issueEmailCode, also asked for at
// /user/GetEmailCode) hands out.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountPart implements BackendServer.Part {
    private final BackendServer server;
    /** The hot question lists by name; each entry {title, content}. */
    public final Map<String, JSONArray> hotLists = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();

    AccountPart(BackendServer server) {
        this.server = server;
    }

    /** Adds a question to the named list and serves the list again as its file. */
    public void addHotQuestion(String list, String title, String content) throws Exception {
        JSONObject item = new JSONObject();
        item.put("title", title);
        item.put("content", content);
        hotLists.computeIfAbsent(list, k -> new JSONArray()).put(item);
        JSONObject o = new JSONObject();
        o.put("hot", hotLists.get(list));
        server.files.put("hot/" + list + ".json", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The mail stand-in: makes a 4-digit code for the address, as the mail the user reads. */
    public String issueEmailCode(String email) {
        long code = 1000 + random.nextInt(9000);
        server.smsCodes.put(email, new long[]{code, System.currentTimeMillis()});
        return String.valueOf(code);
    }

    /** The code last mailed to the address and not used yet, or null. */
    public String lastEmailCode(String email) {
        long[] c = server.smsCodes.get(email);
        return c == null ? null : String.valueOf(c[0]);
    }

    @Override
    public JSONObject route(String path, Map<String, String> p, BackendServer.User user) throws Exception {
        if (path.equals("/user/GetEmailCode")) {
            String email = p.get("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return BackendServer.error(BackendServer.ERR, "邮箱格式错误");
            issueEmailCode(email);
            return BackendServer.ok(new JSONObject());
        }
        if (path.equals("/user/EmailLogin")) {
            String err = server.checkSmsCode(p.get("email"), p.get("vcode"));
            if (err != null) return BackendServer.error(BackendServer.CODE_ERR, err);
            BackendServer.User found = null;
            for (BackendServer.User x : server.users.values()) if (p.get("email").equals(x.email)) found = x;
            boolean existed = found != null;
            if (found == null) {
                found = server.newUser();
                found.email = p.get("email");
            }
            return server.loginReply(found, existed);
        }
        if (path.equals("/user/EmailBindLogin")) {
            if (user == null) return BackendServer.error(BackendServer.AUTH_ERR, "未登录");
            String err = server.checkSmsCode(p.get("email"), p.get("vcode"));
            if (err != null) return BackendServer.error(BackendServer.CODE_ERR, err);
            for (BackendServer.User x : server.users.values()) {
                if (x != user && p.get("email").equals(x.email)) {
                    if (!"100".equals(p.get("resetoldaccount"))) {
                        JSONObject o = new JSONObject();
                        o.put("token", "occupied");
                        return BackendServer.ok(o);
                    }
                    x.email = "";
                }
            }
            user.email = p.get("email");
            JSONObject o = new JSONObject();
            o.put("islogin", true);
            return BackendServer.ok(o);
        }
        return null;
    }
}

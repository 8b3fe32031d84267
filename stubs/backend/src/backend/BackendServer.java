// The backend stand-in: a small server on this machine (loopback only) that answers the endpoint
// paths of app.account.ApiService with the app's protocol (app.http.EncodingUtils): signed
// parameters checked, encrypted "e" requests, {code, msg, data} or {code, encypt, data} replies.
// Its state (users, tokens, SMS codes, records) is real and kept in memory. WeChat and Google
// sign-in are plain stand-ins; billing answers unpaid.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    /** The key of a request signed without a user. */
    public static final String GUEST_KEY = "1008614";
    /** The AES key of the protocol; the app holds the same one (CommonUtils.cipherKey). */
    public static String cipherKey = "galdevik-exceler";
    /** How long an SMS code stays valid, in milliseconds. */
    public static long smsCodeLifetime = 5 * 60 * 1000;

    public static final int OK = 0;
    public static final int ERR = 1;
    public static final int AUTH_ERR = 403;
    public static final int CODE_ERR = 1001;
    public static final int NO_USER = 1002;

    private static final Pattern PATH = Pattern.compile("^/service_([^/]*)(/.*)$");

    /** The app's WeChat app id, as its manifest's WX_APPID gives it. */
    public static final String WX_APP_ID = "wx0000000000000000";
    /** The stand-in's merchant number with WeChat Pay, and the key it signs its orders with. */
    static final String WX_MERCHANT_ID = "1000000001";
    private static final KeyPair merchantKey;

    static {
        try {
            // A new RSA key is made each time this class loads, unlike WeChat Pay, where the
            // merchant signs with the private key whose certificate it registered with WeChat. So
            // the "sign" of an order made here verifies under no key WeChat holds, and none from
            // an earlier run.
            merchantKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;

    /** The users by uid. */
    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** The last code sent to each phone (by SMS) or address (by mail, AccountPart), with its time. */
    final Map<String, long[]> smsCodes = new ConcurrentHashMap<>();
    /** The cloud settings that /pub/Cfg4 serves; tests may change them. */
    public final JSONObject cloudConfig = new JSONObject();
    /** Every call received (path and its parameters), in order. */
    public final List<Map<String, String>> calls = new ArrayList<>();
    public final List<Map<String, String>> usage = new ArrayList<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    /** Further parts of the stand-in (one per job area); asked in turn for a path route has no case for. */
    public final List<Part> parts = new ArrayList<>();
    /** Files served as they are at /files/<name> (templates, task results, the editor page). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** A part of the stand-in: answers the paths it knows, null for the others. */
    public interface Part {
        JSONObject route(String path, Map<String, String> p, User user) throws Exception;
    }

    public static class User {
        public int uid;
        public String token;
        public String uuid;
        public String phone = "";
        public String email = "";
        public String wxId;
        public String googleId;
        public String nickname;
        public boolean vip;
        public int credits;

        JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("uid", uid);
            o.put("nickname", nickname);
            o.put("avatar", "");
            o.put("phone", phone);
            o.put("email", email);
            o.put("wxbound", wxId != null);
            boolean guest = phone.isEmpty() && email.isEmpty() && wxId == null && googleId == null;
            o.put("guest", guest);
            o.put("verified", !phone.isEmpty());
            o.put("vip", vip);
            o.put("bound", vip);
            o.put("credits", credits);
            return o;
        }
    }

    public BackendServer() {
        try {
            JSONObject version = new JSONObject();
            version.put("minversion", 0);
            version.put("upgradeurl", "");
            version.put("upgrademsg", "");
            cloudConfig.put("version", version);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        parts.add(new EditorPart(this));
        parts.add(new AccountPart(this));
        parts.add(new VipPart(this));
        parts.add(new TaskPart(this));
        parts.add(new TemplatePart(this));
        parts.add(new OcrPart(this));
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/files/", this::serveFile);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for EncodingUtils.BASE_URL: paths go after it and the app id. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/service_";
    }

    /** The address at which a file of files is served. */
    public String getFileUrl(String name) {
        return "http://127.0.0.1:" + getPort() + "/files/" + name;
    }

    /** The SMS code last sent to the phone, or null. */
    public String lastSmsCode(String phone) {
        long[] c = smsCodes.get(phone);
        return c == null ? null : String.valueOf(c[0]);
    }

    public User findUserByUuid(String uuid) {
        for (User u : users.values()) if (uuid.equals(u.uuid)) return u;
        return null;
    }

    /** The billing stand-in's grant: only a test's own call makes an account VIP. */
    public void grantVip(int uid) {
        User u = users.get(uid);
        if (u != null) u.vip = true;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        JSONObject reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            reply = error(ERR, String.valueOf(e.getMessage()));
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        byte[] body = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) os.write(body);
        }
    }

    private JSONObject dispatch(HttpExchange ex) throws Exception {
        Matcher m = PATH.matcher(ex.getRequestURI().getPath());
        if (!m.matches()) return error(404, "not found");
        String path = m.group(2);
        Map<String, String> p = parseQuery(ex.getRequestURI().getRawQuery());
        if (p.containsKey("e")) {
            String json = decrypt(p.get("e"));
            if (json.isEmpty()) return error(ERR, "bad request");
            JSONObject o = new JSONObject(json);
            p = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                p.put(k, o.optString(k));
            }
        }
        Map<String, String> record = new HashMap<>(p);
        record.put("path", path);
        synchronized (calls) {
            calls.add(record);
        }
        // The signature: x = md5(u_key_t_SIGN_SALT), key the user's token or the guest key.
        int u = toInt(p.get("u"));
        User user = null;
        String key = GUEST_KEY;
        if (u > 0) {
            user = users.get(u);
            if (user == null) return error(AUTH_ERR, "登录已失效");
            key = user.token;
        }
        String t = p.get("t");
        if (t == null || !md5(u + "_" + key + "_" + t + "_SIGN_SALT").equals(p.get("x")))
            return error(AUTH_ERR, "签名错误");
        return route(path, p, user);
    }

    private synchronized JSONObject route(String path, Map<String, String> p, User user) throws Exception {
        switch (path) {
            case "/pub/Cfg4":
                return ok(cloudConfig);
            case "/pub/Usage":
                usage.add(p);
                return ok(new JSONObject());
            case "/user/UUIDLogin": {
                String uuid = p.get("uuid");
                if (uuid == null || uuid.isEmpty()) return error(ERR, "缺少设备号");
                User found = findUserByUuid(uuid);
                boolean existed = found != null;
                if (found == null) {
                    found = newUser();
                    found.uuid = uuid;
                }
                return loginReply(found, existed);
            }
            case "/user/GetSMSCode": {
                String phone = p.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) return error(ERR, "手机号格式错误");
                // 4 digits, as the app's login pages take (PhoneLoginFragment).
                long code = 1000 + random.nextInt(9000);
                smsCodes.put(phone, new long[]{code, System.currentTimeMillis()});
                return ok(new JSONObject());
            }
            case "/user/PhoneLogin": {
                String err = checkSmsCode(p.get("phone"), p.get("vcode"));
                if (err != null) return error(CODE_ERR, err);
                User found = null;
                for (User x : users.values()) if (p.get("phone").equals(x.phone)) found = x;
                boolean existed = found != null;
                if (found == null) {
                    found = newUser();
                    found.phone = p.get("phone");
                }
                return loginReply(found, existed);
            }
            case "/user/PhoneBindLogin": {
                if (user == null) return error(AUTH_ERR, "未登录");
                String err = checkSmsCode(p.get("phone"), p.get("vcode"));
                if (err != null) return error(CODE_ERR, err);
                String phone = p.get("phone");
                for (User x : users.values()) {
                    if (x != user && phone.equals(x.phone)) {
                        if (!"100".equals(p.get("resetoldaccount"))) {
                            // Taken by another account: the reply carries a token, which the app
                            // reads as "already registered".
                            JSONObject o = new JSONObject();
                            o.put("token", "occupied");
                            return ok(o);
                        }
                        x.phone = "";
                    }
                }
                user.phone = phone;
                JSONObject o = new JSONObject();
                o.put("islogin", true);
                return ok(o);
            }
            case "/user/WXLogin":
            case "/user/GoogleLogin": {
                // Sign-in stand-in: the code (or Google id) names the outside account as is.
                boolean wx = path.equals("/user/WXLogin");
                // Unlike WeChat, whose authorization codes are single-use and differ at each
                // sign-in, sending the same code again here finds the same account again.
                String id = wx ? p.get("code") : p.get("ggid");
                if (id == null || id.isEmpty()) return error(ERR, "授权失败");
                User found = null;
                for (User x : users.values()) if (id.equals(wx ? x.wxId : x.googleId)) found = x;
                boolean existed = found != null;
                if (found == null) {
                    found = newUser();
                    if (wx) found.wxId = id; else found.googleId = id;
                }
                return loginReply(found, existed);
            }
            case "/user/WXBindLogin":
            case "/user/GoogleBindLogin": {
                if (user == null) return error(AUTH_ERR, "未登录");
                boolean wx = path.equals("/user/WXBindLogin");
                String id = wx ? p.get("code") : p.get("ggid");
                if (id == null || id.isEmpty()) return error(ERR, "授权失败");
                for (User x : users.values()) {
                    if (x != user && id.equals(wx ? x.wxId : x.googleId)) {
                        if (!"100".equals(p.get("resetoldaccount"))) {
                            JSONObject o = new JSONObject();
                            o.put("token", "occupied");
                            return ok(o);
                        }
                        if (wx) x.wxId = null; else x.googleId = null;
                    }
                }
                if (wx) user.wxId = id; else user.googleId = id;
                JSONObject o = new JSONObject();
                o.put("islogin", true);
                return ok(o);
            }
            case "/user/GetUInfo":
                if (user == null) return error(AUTH_ERR, "未登录");
                return encrypted(user.toJson());
            case "/user/CancelAccount":
                if (user == null) return error(AUTH_ERR, "未登录");
                users.remove(user.uid);
                return ok(new JSONObject());
            case "/user/Feedback": {
                if (p.get("content") == null || p.get("content").trim().isEmpty())
                    return error(ERR, "内容不能为空");
                feedback.add(p);
                return ok(new JSONObject());
            }
            case "/user/AdUpload":
            case "/user/UserAction":
                usage.add(p);
                return ok(new JSONObject());
            case "/user/WXPrePayV3":
            case "/user/PrePay": {
                // Billing stand-in: an order is made but never paid.
                if (user == null) return error(AUTH_ERR, "未登录");
                JSONObject o = new JSONObject();
                o.put("orderid", "order" + random.nextInt(1000000));
                o.put("paid", false);
                if (path.equals("/user/WXPrePayV3")) wxPayOrder(o);
                return ok(o);
            }
            default:
                for (Part part : parts) {
                    JSONObject reply = part.route(path, p, user);
                    if (reply != null) return reply;
                }
                return error(404, "unknown path " + path);
        }
    }

    /**
     * The order that the app hands to WeChat Pay (APP pay, API v3): a new prepay id, a nonce and
     * the time, signed with the merchant's key over the app id, time, nonce and prepay id.
     */
    void wxPayOrder(JSONObject o) throws Exception {
        // The prepay id is made up here, unlike WeChat Pay, where it comes back from WeChat's own
        // order request and is tied to an order on WeChat's side. WeChat's payment screen would
        // not recognise this one.
        String prepayId = "wx" + new BigInteger(128, random).toString(16);
        String nonce = new BigInteger(128, random).toString(16);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(merchantKey.getPrivate());
        signature.update((WX_APP_ID + "\n" + time + "\n" + nonce + "\n" + prepayId + "\n").getBytes(StandardCharsets.UTF_8));
        o.put("appid", WX_APP_ID);
        o.put("partnerid", WX_MERCHANT_ID);
        o.put("prepayid", prepayId);
        o.put("package", "Sign=WXPay");
        o.put("noncestr", nonce);
        o.put("timestamp", time);
        o.put("sign", Base64.getEncoder().encodeToString(signature.sign()));
    }

    String checkSmsCode(String phone, String code) {
        if (phone == null) return "手机号格式错误";
        long[] c = smsCodes.get(phone);
        if (c == null || code == null || !code.equals(String.valueOf(c[0]))) return "验证码错误";
        if (System.currentTimeMillis() - c[1] > smsCodeLifetime) return "验证码已过期";
        smsCodes.remove(phone);
        return null;
    }

    User newUser() {
        User u = new User();
        u.uid = nextUid++;
        u.nickname = "用户" + u.uid;
        users.put(u.uid, u);
        return u;
    }

    /** A new token for the user; islogin tells whether the account existed already. */
    JSONObject loginReply(User u, boolean existed) throws JSONException {
        u.token = new BigInteger(128, random).toString(16);
        JSONObject o = new JSONObject();
        o.put("uid", u.uid);
        o.put("token", u.token);
        o.put("islogin", existed);
        return encrypted(o);
    }

    // ---- protocol ----

    static JSONObject ok(JSONObject data) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", OK);
        o.put("msg", "");
        o.put("data", data);
        return o;
    }

    static JSONObject encrypted(JSONObject data) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", OK);
        o.put("encypt", 1);
        o.put("data", encrypt(data.toString()));
        return o;
    }

    static JSONObject error(int code, String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code);
            o.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cipherKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(cipherKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}

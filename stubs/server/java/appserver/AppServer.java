// Stand-in for the app's own server (not served here): a small working replacement on the JDK HTTP server,
// answering the requests of cn.misatix.data.http.core.http.api.Apis with the {status, msg, data} envelope.
// State is kept in memory (State), seeded from stubs/server/seed.json. Billing is not rebuilt: orders stay unpaid.
// The OSS storage the log upload goes to can't be had either: its STS account points at this server, which keeps
// the objects PUT to it (path style, /bucket/key).
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppServer {
    public static final String SETTINGS_FILE = "src/main/assets/http_settings.properties";
    public static final String SEED_FILE = "stubs/server/seed.json";
    /** the scan paths getScanOrClearFilePath answers: the app ships the same file as its fallback */
    public static final String SCAN_PATHS_FILE = "src/main/assets/scanfilepath.txt";
    static final int LOGIN_EXPIRED = -10022;

    public final State state;
    private final HttpServer http;
    private final String aesKey;
    private final Gson gson = new Gson();

    public AppServer(int port, String aesKey, State state) throws IOException {
        this.aesKey = aesKey;
        this.state = state;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port of 127.0.0.1 and points the app's base-URL setting (http.base_url) at it. */
    public static AppServer startForApp() throws IOException {
        AppServer server = new AppServer(0, setting("http.aes_key"), State.seeded(SEED_FILE));
        System.setProperty("http.base_url", server.baseUrl());
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        AppServer server = new AppServer(port, setting("http.aes_key"), State.seeded(SEED_FILE));
        System.out.println("app-server stand-in on " + server.baseUrl());
    }

    /** A system property, else the app's shipped settings file. */
    public static String setting(String key) throws IOException {
        String value = System.getProperty(key);
        if (value != null && !value.isEmpty()) {
            return value;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS_FILE)) {
            p.load(in);
        }
        return p.getProperty(key);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The inverse of the app's HttpHelperImpl.getEncryptAESStr. */
    public String decrypt(String authorization) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(authorization)), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("PUT")) {
                synchronized (state) {
                    // A stored object is answered with the JSON envelope and a refused one with a
                    // 404, where Aliyun OSS answers a PUT with an empty 200 carrying an ETag
                    // header and a refusal with an XML error body.
                    answer = state.putObject(path.substring(1), ex.getRequestHeaders().getFirst("x-oss-security-token"),
                            ex.getRequestBody().readAllBytes()) ? ok(null) : null;
                }
            } else if (path.startsWith("/api/tencent/")) {
                answer = tencent(path.substring("/api/tencent/".length()), params(ex));
            } else if (path.startsWith("/api/")) {
                answer = api(path.substring(path.lastIndexOf('/') + 1), params(ex));
            } else {
                answer = null;
            }
        } catch (Exception e) {
            answer = envelope(0, "请求无效: " + e.getMessage(), null);
        }
        byte[] body = (answer == null ? "{\"status\":0,\"msg\":\"not found\"}" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("Date", date.format(new Date(state.now() * 1000)));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(buf);
        String body = buf.toString(StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            JsonObject json = gson.fromJson(body, JsonObject.class);
            json.keySet().forEach(k -> p.put(k, json.get(k).getAsString()));
            body = "";
        }
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    static Map<String, Object> envelope(int status, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return envelope(1, "success", data);
    }

    private Object api(String name, Map<String, String> p) throws Exception {
        String auth = p.get("authorization");
        if (auth == null) {
            return envelope(0, "缺少authorization", null);
        }
        Map<String, String> common = gson.fromJson(decrypt(auth), new com.google.gson.reflect.TypeToken<Map<String, String>>() {
        }.getType());
        State.User user = state.userOf(common.get("token"));
        String device = common.get("equipment_id");
        synchronized (state) {
            switch (name) {
                // ---- account
                case "login":
                    return ok(state.login(p.get("type"), p.get("openid"), p.get("unionid"), p.get("nickname"), p.get("avator"), p.get("sex"),
                            p.get("province"), p.get("city")));
                case "regist":
                    return state.regist(p.get("account"), p.get("pwd"));
                case "loginAuditModel":
                    return state.loginAudit(p.get("account"), p.get("code"));
                case "getConfig":
                    return ok(state.pick(state.appConfig, p.get("keys")));
                case "getCommonList":
                    return ok(state.commonList());
                case "businessConfigList":
                    return ok(state.pick(state.business, p.get("keys")));
                case "getBusinessConfig":
                    return state.configEntry("recover_page_config");
                case "getBusinessConfig1":
                    return state.configEntry("recover_check_config");
                case "textConfigList":
                    return ok(state.pick(state.text, p.get("keys")));
                case "getScanOrClearFilePath":
                    return ok(state.scanPaths);
                case "getAd":
                    return ok(state.ads(p.get("position")));
                case "getAdConfigList":
                    return ok(state.adConfig);
                case "softUpdate":
                    return ok(state.softUpdate(common.get("version")));
                case "getStsAccountOfUnlogin":
                    return ok(state.stsAccount(baseUrl()));
                case "getAccount":
                case "checkStandard":
                    return envelope(0, "该服务未开通", null);
                case "getBaiduOCRToken":
                    return envelope(-1, "该服务未开通", null);
                case "getHelpListPage":
                    return ok(state.help);
                case "goodsList":
                case "pcGoodsList":
                    return ok(state.goodsList(p.get("type"), false));
                case "goodsPromotionList":
                    return ok(state.goodsList(p.get("type"), true));
                case "getPurchaseHistory":
                    return ok(state.purchaseHistory());
                case "getCommentRandom":
                    return state.randomComment();
                case "getEngineerList":
                    return ok(state.engineers(p.get("sort"), p.get("time")));
                case "callbackGetOrderDetail":
                    return state.orderDetail(p.get("order_sn"));
                case "feedBackAdd":
                    return state.addFeedback(user, device, p.get("content"), p.get("contact"));
                case "userFeedbackList":
                    return ok(state.feedbackList(user, device, p.get("page")));
                case "userUnreadFeedbackCount":
                    return ok(state.unreadFeedback(user, device));
                case "editUserAllUnreadFeedback":
                    return state.readAllFeedback(user, device);
                default:
            }
            // the rest act on the logged-in user
            if (user == null) {
                return envelope(LOGIN_EXPIRED, "登录失效，请重新登录", null);
            }
            switch (name) {
                case "userDetail":
                    return ok(user.detail());
                case "logout":
                    state.tokens.remove(common.get("token"));
                    return envelope(1, "退出成功", null);
                case "deleteUser":
                    return state.deleteUser(user);
                case "addUserAppNum":
                    return state.addUserAppNum(user, p.get("type"));
                case "getUserAccountNumList":
                    return ok(user.accountNums());
                case "getMarketingResult":
                    return ok(Map.of("is_praise", user.isPraise));
                case "getUserRefundNum":
                    return ok(state.refunds(user));
                case "getUserOperationRecord":
                    return ok(user.operations);
                case "getUserRecoveryPageStatus":
                    return ok(state.recoveryPageStatus(user));
                case "makeOrderOfVip":
                case "makeOrderOfCoder":
                case "pcMakeOrder":
                    return state.makeOrder(user, name, p, baseUrl());
                case "makeOrderOfRecovery":
                    return state.makeOrder(user, name, p, baseUrl());
                case "orderCoder":
                    return state.orderCoder(user, p);
                case "getRecoveryOrderList":
                    return ok(state.recoveryOrders(user, Integer.parseInt(p.get("page")), Integer.parseInt(p.get("page_size"))));
                case "getRecoveryOrderDetail":
                    return state.recoveryOrder(user, Integer.parseInt(p.get("id")));
                case "delRecoveryOrder":
                    return state.deleteRecoveryOrder(user, Integer.parseInt(p.get("id")));
                case "commentRecoveryOrder":
                    return state.commentRecoveryOrder(user, Integer.parseInt(p.get("id")), p.get("comment"));
                default:
                    return null;
            }
        }
    }

    /** The customer-service chat: a token per user id, and the user's messages (none are sent here). */
    private Object tencent(String name, Map<String, String> p) {
        synchronized (state) {
            if (name.equals("getToken")) {
                String token = "tx-" + p.get("userid") + "-" + state.now();
                state.txTokens.put(token, p.get("userid"));
                return Map.of("data", Map.of("token", token));
            }
            if (name.equals("talkList") && state.txTokens.containsKey(p.get("token"))) {
                return Map.of("data", Map.of("msgs", new ArrayList<>()));
            }
            return Map.of("data", Map.of());
        }
    }

    static Type mapType() {
        return new com.google.gson.reflect.TypeToken<Map<String, Object>>() {
        }.getType();
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : new ArrayList<>((List<?>) o);
    }
}

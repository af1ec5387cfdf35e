// Stand-in for the app's own server (not served here): the memory of AppServer — users, orders, feedback and the
// configuration it answers with (seeded from stubs/server/seed.json; the scan paths from the app's shipped
// src/main/assets/scanfilepath.txt). Tests may read and change it.
package appserver;

import com.google.gson.Gson;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static appserver.AppServer.envelope;
import static appserver.AppServer.list;
import static appserver.AppServer.ok;

public class State {
    private static final Gson GSON = new Gson().newBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** getCommonList values (strings; JSON text where the app parses JSON) */
    public final Map<String, String> config = new LinkedHashMap<>();
    /** getConfig values: customer_service (JSON text), payment (JSON text {"status":1}, 1 shows the pay entries) */
    public final Map<String, String> appConfig = new LinkedHashMap<>();
    /** businessConfigList values, and the page configs of getBusinessConfig (recover_page_config) / getBusinessConfig1 (recover_check_config) */
    public final Map<String, String> business = new LinkedHashMap<>();
    /** textConfigList values */
    public final Map<String, String> text = new LinkedHashMap<>();
    public Map<String, Object> scanPaths = new LinkedHashMap<>();
    /** getAd entries {position, id, type, pic_url, jump_url} */
    public List<Object> ads = new ArrayList<>();
    /** getAdConfigList entries {ad_location, ad_type, status (1 on), sort, repeat_days, start_time, end_time, weight, extra} */
    public List<Object> adConfig = new ArrayList<>();
    /** goods {goods_id, goods_type, goods_name, goods_price, goods_true_price, ..., is_promotion} */
    public List<Object> goods = new ArrayList<>();
    public Map<String, Object> goodsDescribe = new LinkedHashMap<>();
    /** engineers {name, avatar, level, skill, recover_order_number, work_time_str, recover_types} */
    public List<Object> engineerList = new ArrayList<>();
    public List<Object> help = new ArrayList<>();
    public List<Object> comments = new ArrayList<>();
    /** the newest version {version, status (answered to older versions), remark} */
    public Map<String, Object> update = new LinkedHashMap<>();
    /** the OSS objects put with an STS token of getStsAccountOfUnlogin, by "bucket/key" (the log uploads) */
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    public final List<String> stsTokens = new ArrayList<>();

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new LinkedHashMap<>();
    public final Map<String, String[]> accounts = new LinkedHashMap<>();
    public final Map<String, String> txTokens = new LinkedHashMap<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    /** when above 0, the server's clock in seconds */
    public long clock;
    private int nextId = 1;

    public static State seeded(String seedFile) throws IOException {
        State s = new State();
        Map<String, Object> seed = GSON.fromJson(AppServer.read(seedFile), AppServer.mapType());
        strings(seed.get("config"), s.config);
        strings(seed.get("app_config"), s.appConfig);
        strings(seed.get("business"), s.business);
        strings(seed.get("text"), s.text);
        s.scanPaths = GSON.fromJson(AppServer.read(AppServer.SCAN_PATHS_FILE), AppServer.mapType());
        s.ads = list(seed.get("ads"));
        s.adConfig = list(seed.get("ad_config"));
        s.goods = list(seed.get("goods"));
        s.goodsDescribe = map(seed.get("goods_describe"));
        s.engineerList = list(seed.get("engineers"));
        s.help = list(seed.get("help"));
        s.comments = list(seed.get("comments"));
        s.update = map(seed.get("update"));
        return s;
    }

    private static void strings(Object from, Map<String, String> to) {
        if (from != null) {
            ((Map<?, ?>) from).forEach((k, v) -> to.put((String) k, v instanceof String ? (String) v : GSON.toJson(v)));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o == null ? new LinkedHashMap<>() : new LinkedHashMap<>((Map<String, Object>) o);
    }

    public long now() {
        return clock > 0 ? clock : System.currentTimeMillis() / 1000;
    }

    public class User {
        public final int id;
        public final String type, openid;
        public String nickname, avator, sex, province, city;
        public long vip_end_time;
        public int is_close_ad = 1;
        public int isPraise = 1;
        public final Map<String, Integer> appNums = new LinkedHashMap<>();
        public final List<Object> operations = new ArrayList<>();

        User(int id, String type, String openid) {
            this.id = id;
            this.type = type;
            this.openid = openid;
        }

        public Map<String, Object> detail() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avator", avator);
            m.put("nickname", nickname);
            m.put("user_id_authcode", String.valueOf(100000 + id));
            m.put("vip_end_time", vip_end_time);
            m.put("is_close_ad", is_close_ad);
            return m;
        }

        public List<Object> accountNums() {
            List<Object> l = new ArrayList<>();
            appNums.forEach((type, num) -> l.add(Map.of("type", type, "num", num)));
            return l;
        }
    }

    public User userOf(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Finds or creates the user of (type, openid) and gives it a new token. */
    public Map<String, Object> login(String type, String openid, String unionid, String nickname, String avator, String sex,
                                     String province, String city) {
        if (openid == null || openid.isEmpty()) {
            throw new IllegalArgumentException("openid");
        }
        User user = users.values().stream().filter(u -> u.type.equals(type) && u.openid.equals(openid)).findFirst().orElse(null);
        if (user == null) {
            user = new User(nextId++, type, openid);
            users.put(user.id, user);
        }
        user.nickname = nickname;
        user.avator = avator;
        user.sex = sex;
        user.province = province;
        user.city = city;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        m.put("user_id", String.valueOf(user.id));
        return m;
    }

    public Object regist(String account, String pwd) {
        if (account == null || account.isEmpty() || pwd == null || pwd.isEmpty()) {
            return envelope(0, "请输入账号和密码", null);
        }
        if (accounts.containsKey(account)) {
            return envelope(0, "账号已存在", null);
        }
        accounts.put(account, new String[]{pwd, "account-" + account});
        return ok(Map.of("openid", "account-" + account));
    }

    public Object loginAudit(String account, String pwd) {
        String[] a = account == null ? null : accounts.get(account);
        if (a == null || !a[0].equals(pwd)) {
            return envelope(0, "账号或密码错误", null);
        }
        return ok(Map.of("openid", a[1]));
    }

    public Object deleteUser(User user) {
        users.remove(user.id);
        tokens.values().removeIf(id -> id == user.id);
        orders.removeIf(o -> o.get("user_id").equals(user.id));
        feedback.removeIf(f -> Integer.valueOf(user.id).equals(f.get("user_id")));
        return envelope(1, "注销成功", null);
    }

    /** Counts the reward of the given kind; VIP time is not given here. */
    public Object addUserAppNum(User user, String type) {
        user.appNums.merge(type, 1, Integer::sum);
        return envelope(1, "领取成功", Map.of("vip_end_time", user.vip_end_time));
    }

    /** The asked comma-separated keys that have a value. */
    public Map<String, String> pick(Map<String, String> from, String keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : (keys == null ? "" : keys).split(",")) {
            if (from.containsKey(k.trim())) {
                m.put(k.trim(), from.get(k.trim()));
            }
        }
        return m;
    }

    public List<Object> commonList() {
        List<Object> l = new ArrayList<>();
        config.forEach((k, v) -> l.add(Map.of("config_key", k, "config_value", v)));
        return l;
    }

    public Object configEntry(String key) {
        String value = business.get(key);
        return value == null ? envelope(0, "未配置", null) : ok(Map.of("config_key", key, "config_value", value));
    }

    public List<Object> ads(String position) {
        List<Object> l = new ArrayList<>();
        for (Object ad : ads) {
            if (String.valueOf(((Map<?, ?>) ad).get("position")).equals(position)) {
                l.add(ad);
            }
        }
        return l;
    }

    /** Status 1 (no update) for the newest version, else the newest version's status (2 to 5: an update is pending). */
    public Map<String, Object> softUpdate(String version) {
        String newest = String.valueOf(update.getOrDefault("version", ""));
        boolean older = version != null && !version.isEmpty() && compareVersions(version, newest) < 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", older ? update.get("status") : 1);
        m.put("remark", older ? update.get("remark") : "");
        return m;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public Map<String, Object> goodsList(String type, boolean promotion) {
        List<Object> l = new ArrayList<>();
        for (Object g : goods) {
            Map<?, ?> m = (Map<?, ?>) g;
            if (String.valueOf(m.get("goods_type")).equals(type) && (!promotion || "1".equals(String.valueOf(m.get("is_promotion"))))) {
                l.add(g);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goods_price_array", l);
        m.put("goods_describe_array", goodsDescribe);
        return m;
    }

    private Map<?, ?> goods(String goodsId) {
        for (Object g : goods) {
            if (String.valueOf(((Map<?, ?>) g).get("goods_id")).equals(goodsId)) {
                return (Map<?, ?>) g;
            }
        }
        return null;
    }

    /** Paid orders only, so none while there is no billing. */
    public List<Object> purchaseHistory() {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            User u = users.get((Integer) o.get("user_id"));
            if (Integer.valueOf(2).equals(o.get("pay_status")) && u != null) {
                l.add(Map.of("avator", String.valueOf(u.avator), "date_text", date((Long) o.get("create_time")),
                        "purchase_text", u.nickname + " 购买了 " + o.get("order_goods_name")));
            }
        }
        return l;
    }

    public Object randomComment() {
        return comments.isEmpty() ? envelope(0, "暂无评价", null) : ok(Map.of("content", comments.get(new Random().nextInt(comments.size()))));
    }

    /** sort: the level to keep (0 all); time: the recovery type the engineer must take (empty all); busiest first. */
    public List<Object> engineers(String sort, String time) {
        List<Object> l = new ArrayList<>();
        for (Object e : engineerList) {
            Map<?, ?> m = (Map<?, ?>) e;
            boolean level = sort == null || sort.equals("0") || String.valueOf(m.get("level")).equals(sort);
            boolean type = time == null || time.isEmpty() || list(m.get("recover_types")).stream().anyMatch(t -> String.valueOf(t).equals(time));
            if (level && type) {
                l.add(e);
            }
        }
        l.sort(Comparator.comparingLong(e -> -((Number) ((Map<?, ?>) e).get("recover_order_number")).longValue()));
        return l;
    }

    /**
     * Stores a new order, unpaid (pay_status 1), and answers its number and the pay request for the channel. There is
     * no billing here: the pay request is not signed and nothing ever pays an order.
     */
    public Object makeOrder(User user, String kind, Map<String, String> p, String baseUrl) {
        boolean free = kind.equals("makeOrderOfRecovery") && "3".equals(p.get("order_type"));
        Map<?, ?> g = goods(p.get("goods_id"));
        if (g == null && !free) {
            return envelope(0, "商品不存在", null);
        }
        int id = nextId++;
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now() * 1000)) + id;
        String money = g == null ? "0" : String.valueOf(g.get("goods_true_price"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("sn", sn);
        o.put("order_sn", sn);
        o.put("kind", kind);
        o.put("user_id", user.id);
        o.put("goods_id", p.get("goods_id"));
        o.put("order_goods_name", g == null ? "免费恢复" : g.get("goods_name"));
        o.put("order_money", money);
        o.put("pay_channel", p.get("pay_channel"));
        o.put("pay_status", 1);
        o.put("create_time", now());
        if (kind.equals("makeOrderOfRecovery")) {
            o.put("order_type", Integer.parseInt(p.get("order_type")));
            o.put("recover_type", Integer.parseInt(p.get("type")));
            for (String k : new String[]{"phone", "qq", "wechat", "equipment", "work", "remark", "is_urgent"}) {
                o.put(k, p.get(k));
            }
            o.put("status_admin", 0);
            o.put("status_user_txt", free ? "待处理" : "待支付");
            o.put("engineer_sn", "");
            o.put("engineer_finish_time", 0L);
        }
        orders.add(o);
        String channel = String.valueOf(p.get("pay_channel"));
        String url = channel.equals("1")
                ? "appid=&partnerid=&prepayid=" + sn + "&package=Sign=WXPay&noncestr=" + sn + "&timestamp=" + now() + "&sign="
                : channel.equals("2") ? "out_trade_no=" + sn + "&total_amount=" + money + "&subject=" + o.get("order_goods_name")
                : baseUrl + "pay/h5?order_sn=" + sn;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_sn", sn);
        m.put("url", url);
        m.put("appid", "");
        return ok(m);
    }

    /** A booking of an engineer call (phone / QQ / remark). */
    public Object orderCoder(User user, Map<String, String> p) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", nextId++);
        o.put("kind", "orderCoder");
        o.put("user_id", user.id);
        o.put("phone", p.get("phone"));
        o.put("qq", p.get("qq"));
        o.put("remark", p.get("remark"));
        o.put("create_time", now());
        orders.add(o);
        return ok(new ArrayList<>());
    }

    public Object orderDetail(String sn) {
        for (Map<String, Object> o : orders) {
            if (sn != null && sn.equals(o.get("order_sn"))) {
                return ok(o);
            }
        }
        return envelope(0, "订单不存在", null);
    }

    private Map<String, Object> recovery(User user, int id) {
        for (Map<String, Object> o : orders) {
            if (o.get("id").equals(id) && o.get("user_id").equals(user.id) && "makeOrderOfRecovery".equals(o.get("kind"))
                    && !o.containsKey("deleted")) {
                return o;
            }
        }
        return null;
    }

    /** The user's recovery orders, newest first, one page. */
    public List<Object> recoveryOrders(User user, int page, int size) {
        List<Object> l = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> o = orders.get(i);
            if (recovery(user, (Integer) o.get("id")) != null) {
                l.add(o);
            }
        }
        int from = Math.min(l.size(), Math.max(0, page - 1) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    public Object recoveryOrder(User user, int id) {
        Map<String, Object> o = recovery(user, id);
        return o == null ? envelope(0, "订单不存在", null) : ok(o);
    }

    public Object deleteRecoveryOrder(User user, int id) {
        Map<String, Object> o = recovery(user, id);
        if (o == null) {
            return envelope(0, "订单不存在", null);
        }
        o.put("deleted", true);
        return envelope(1, "删除成功", null);
    }

    public Object commentRecoveryOrder(User user, int id, String comment) {
        Map<String, Object> o = recovery(user, id);
        if (o == null) {
            return envelope(0, "订单不存在", null);
        }
        o.put("comment", comment);
        return envelope(1, "评价成功", null);
    }

    /** 0 without a recovery order, else the pay status of the newest one. */
    public Map<String, Object> recoveryPageStatus(User user) {
        List<Object> l = recoveryOrders(user, 1, 1);
        return Map.of("status", l.isEmpty() ? 0 : ((Map<?, ?>) l.get(0)).get("pay_status"));
    }

    /** Refunds of the user's orders: none, as nothing is paid. */
    public List<Object> refunds(User user) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (o.get("user_id").equals(user.id) && o.containsKey("refund_status")) {
                l.add(Map.of("status", o.get("refund_status")));
            }
        }
        return l;
    }

    private boolean mine(Map<String, Object> f, User user, String device) {
        return user != null ? Integer.valueOf(user.id).equals(f.get("user_id")) : f.get("user_id") == null && String.valueOf(device).equals(f.get("device"));
    }

    public Object addFeedback(User user, String device, String content, String contact) {
        if (content == null || content.trim().isEmpty()) {
            return envelope(0, "请填写反馈内容", null);
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", nextId++);
        f.put("user_id", user == null ? null : user.id);
        f.put("device", device);
        f.put("content", content);
        f.put("contact", contact);
        f.put("reply", "");
        f.put("status", 0);
        f.put("is_read", 1);
        f.put("create_time", now());
        f.put("update_time", now());
        feedback.add(f);
        return envelope(1, "提交成功", null);
    }

    /** Sets the reply of a feedback (what the support staff do); it counts as unread until the user lists it read. */
    public void reply(Map<String, Object> f, String reply) {
        f.put("reply", reply);
        f.put("status", 2);
        f.put("is_read", 0);
        f.put("update_time", now());
    }

    /** Pages of 10, newest first. */
    public List<Object> feedbackList(User user, String device, String page) {
        List<Object> l = new ArrayList<>();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            if (mine(feedback.get(i), user, device)) {
                l.add(feedback.get(i));
            }
        }
        int from = Math.min(l.size(), Math.max(0, Integer.parseInt(page) - 1) * 10);
        return l.subList(from, Math.min(l.size(), from + 10));
    }

    public Map<String, Object> unreadFeedback(User user, String device) {
        long n = feedback.stream().filter(f -> mine(f, user, device) && Integer.valueOf(0).equals(f.get("is_read"))).count();
        return Map.of("user_unread_feedback_count", n);
    }

    public Object readAllFeedback(User user, String device) {
        feedback.stream().filter(f -> mine(f, user, device)).forEach(f -> f.put("is_read", 1));
        return envelope(1, "success", null);
    }

    /** A temporary upload account whose storage endpoint is this server itself (the OSS service can't be had). */
    public Map<String, Object> stsAccount(String baseUrl) {
        String token = UUID.randomUUID().toString();
        stsTokens.add(token);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("endpoint", baseUrl);
        m.put("accesskey", "STS." + nextId++);
        m.put("accesskeysecret", token);
        m.put("securitytoken", token);
        m.put("bucketname", "app-logs");
        m.put("file_dir", "user_action_log/");
        m.put("res_base_url", baseUrl + "app-logs/");
        return m;
    }

    /** Keeps an uploaded object when its STS token was handed out here. */
    public boolean putObject(String name, String token, byte[] content) {
        if (!stsTokens.contains(token)) {
            return false;
        }
        objects.put(name, content);
        return true;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }
}

/*
 * Part of the server stand-in (see StubServer): the platform SDK's server api.sy.example (and its
 * test environment test.api.sy.example) that com.torritor.sy calls. Answers are SyResp objects
 * {ret, msg, content}; ret 1 is success.
 */
package stubserver;

import static stubserver.StubServer.json;
import static stubserver.StubServer.setting;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class PlatformServer {
    /** Accounts by name, each {userId, userName, password, token}; tokens name the signed-in account. */
    private static final Map<String, Map<String, Object>> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> ORDERS = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger(100000);
    private static final Random RANDOM = new Random();

    /** The account's public part with a fresh token, as sign-in answers it. */
    private static Map<String, Object> signIn(Map<String, Object> account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, account);
        return json("userId", String.valueOf(account.get("userId")), "userName", account.get("userName"), "token", token);
    }

    private static Map<String, Object> user(StubServer.Request r) {
        return TOKENS.get(r.get("token"));
    }

    /** The signed-in account of a platform token, or null. */
    static Map<String, Object> account(String token) {
        return TOKENS.get(token);
    }

    static Map<String, Object> ok(Object content) {
        return json("ret", 1, "msg", "ok", "content", content);
    }

    static Map<String, Object> fail(int ret, String msg) {
        return json("ret", ret, "msg", msg);
    }

    private static int number(String key) {
        return Integer.parseInt(setting(key, "0"));
    }

    static void register() {
        // The SDK's config for a known app key, once the package's signature is the expected one.
        StubServer.route("/api/sdk/config", r -> {
            if (!r.get("app_key").equals(setting("sy.appkey", ""))) {
                return fail(4002, "app_key 不存在");
            }
            Map<?, ?> body = StubServer.GSON.fromJson(r.body, Map.class);
            Object sign = body == null ? null : body.get("signSha256");
            if (!setting("sy.signature", "").equals(sign == null ? "" : sign)) {
                return fail(4001, "签名校验失败");
            }
            return ok(json("loginType", number("sy.loginType"), "os", "android", "fullScreen", number("sy.fullScreen"),
                    "autoLogin", number("sy.autoLogin"), "screenBangs", number("sy.screenBangs"),
                    "marketStatus", number("sy.marketStatus")));
        });
        StubServer.route("/api/user/register", r -> {
            int id = IDS.incrementAndGet();
            StringBuilder password = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(31)));
            }
            Map<String, Object> account = json("userId", id, "userName", "wx" + id, "password", password.toString());
            ACCOUNTS.put("wx" + id, account);
            Map<String, Object> content = signIn(account);
            content.put("password", password.toString());
            return ok(content);
        });
        StubServer.route("/api/user/login", r -> {
            Map<String, Object> account = ACCOUNTS.get(r.get("account"));
            return account != null && account.get("password").equals(r.get("password")) ? ok(signIn(account))
                    : fail(1001, "账号或密码错误");
        });
        StubServer.route("/api/user/auto", r -> user(r) != null ? ok(signIn(user(r))) : fail(1002, "登录已失效，请重新登录"));
        StubServer.route("/api/user/cancel", r -> {
            Map<String, Object> account = user(r);
            if (account == null) {
                return fail(501, "未登录");
            }
            ACCOUNTS.remove(account.get("userName"));
            TOKENS.values().removeIf(account::equals);
            return ok(json("userName", account.get("userName")));
        });
        // The float ball: a red point and a bubble while the user has unread news (its orders).
        StubServer.route("/api/float/config", r -> {
            Map<String, Object> account = user(r);
            long orders = account == null ? 0 : ORDERS.values().stream().filter(o -> account.equals(o.get("account"))).count();
            return ok(json("iconUrl", "", "weakRemind", String.valueOf(orders > 0),
                    "bubble", orders > 0 ? "您有 " + orders + " 笔订单待支付" : ""));
        });
        StubServer.route("/api/pay/order", r -> {
            if (user(r) == null) {
                return fail(501, "未登录");
            }
            if (!r.get("amount").matches("[0-9]+(\\.[0-9]{1,2})?")) {
                return fail(2001, "金额错误");
            }
            String orderId = "SY" + IDS.incrementAndGet();
            ORDERS.put(orderId, json("account", user(r), "cpOrderId", r.get("cp_order_id"), "amount", r.get("amount"), "paid", false));
            return ok(json("orderId", orderId, "amount", r.get("amount")));
        });
        // Billing stands in for a payment service: every order stays unpaid.
        StubServer.route("/api/pay/bill", r -> ORDERS.containsKey(r.get("order_id"))
                ? ok(json("orderId", r.get("order_id"), "paid", "false")) : fail(2002, "订单不存在"));
        StubServer.route("/api/vip/status", r -> {
            Map<String, Object> account = user(r);
            if (account == null) {
                return fail(501, "未登录");
            }
            boolean vip = ORDERS.values().stream().anyMatch(o -> account.equals(o.get("account")) && Boolean.TRUE.equals(o.get("paid")));
            return ok(json("vip", String.valueOf(vip)));
        });
        StubServer.route("/api/vip/window", r -> {
            Map<String, Object> account = user(r);
            return account == null ? fail(501, "请先登录")
                    : ok(json("title", "VIP客服", "text", account.get("userName") + "，您的专属客服QQ：" + setting("qq", "") + "，电话：" + setting("phone", "")));
        });
        StubServer.prefixRoute("/api/report/", r -> {
            Map<String, String> report = new java.util.TreeMap<>(r.fields);
            report.put("kind", r.path.substring("/api/report/".length()));
            REPORTS.add(report);
            return ok(json("count", String.valueOf(REPORTS.size())));
        });
        StubServer.route("/api/ad", r -> {
            if (!List.of(setting("sy.adcodes", "").split(",")).contains(r.get("code"))) {
                return fail(404, "广告位不存在");
            }
            return ok(json("code", r.get("code"), "title", "看视频领奖励（" + r.get("code") + "）", "image", ""));
        });
        // A file to download: its name's line repeated to 100 KB.
        StubServer.prefixRoute("/files/", r -> {
            byte[] line = (r.path.substring("/files/".length()) + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] file = new byte[100 * 1024];
            for (int i = 0; i < file.length; i++) {
                file[i] = line[i % line.length];
            }
            return file;
        });
    }
}

/*
 * Part of the server stand-in (see StubServer): the fusion server api.sdk.example that
 * com.zaldevo.sdk.WZSDK calls. Every request must carry WebApi's sign made with the app key the
 * server is started with; sessions, accounts, SMS codes and orders are kept in memory.
 */
package stubserver;

import static stubserver.StubServer.json;
import static stubserver.StubServer.setting;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class FusionServer {
    private static final String BASE = "https://api.sdk.example";
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>(); // sessid -> token
    private static final Map<String, String> USERS = new ConcurrentHashMap<>(); // sessid -> uid
    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>(); // uname -> password
    private static final Map<String, String> SMS = new ConcurrentHashMap<>(); // mobile -> code
    private static final Map<String, Map<String, Object>> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger(10000);
    private static final Random RANDOM = new Random();

    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    private static boolean signed(StubServer.Request r) throws Exception {
        StringJoiner fields = new StringJoiner("&");
        r.fields.forEach((k, v) -> {
            if (!k.equals("sign")) {
                fields.add(k + "=" + v);
            }
        });
        return md5(fields + setting("appkey", "")).equals(r.get("sign"));
    }

    private static Map<String, Object> refuse(String msg) {
        return json("result", false, "msg", msg);
    }

    /** Adds a route that answers only a well signed request. */
    private static void signedRoute(String path, StubServer.Route route) {
        StubServer.route(path, r -> signed(r) ? route.answer(r) : refuse("签名错误"));
    }

    /** Adds a route that answers only within a session that init handed out. */
    private static void sessionRoute(String path, StubServer.Route route) {
        signedRoute(path, r -> SESSIONS.containsKey(r.get("sessid")) ? route.answer(r) : refuse("会话无效，请重新初始化"));
    }

    private static Object init(StubServer.Request r) throws Exception {
        String sessid = md5(r.get("udid") + r.get("requestid") + IDS.incrementAndGet());
        String token = md5(sessid + setting("appkey", ""));
        SESSIONS.put(sessid, token);
        return json("result", true, "msg", "ok", "sessid", sessid, "token", token,
                "qq", setting("qq", ""), "phone", setting("phone", ""));
    }

    private static Object order(StubServer.Request r, String uid) {
        if (!r.get("amount").matches("[1-9][0-9]*") || r.get("billno").isEmpty()) {
            return refuse("订单参数错误");
        }
        String orderid = "FX" + IDS.incrementAndGet() + System.currentTimeMillis() % 100000;
        ORDERS.put(r.get("billno"), json("orderid", orderid, "amount", r.get("amount"), "status", "unpaid"));
        return json("result", true, "msg", "ok", "payself", "0", "uid", uid, "orderid", orderid,
                "purl", BASE + "/pay/" + orderid);
    }

    static void register() {
        signedRoute("/Api/Common/FusionInit", FusionServer::init);
        signedRoute("/Api/Common/SdkInit", FusionServer::init);
        sessionRoute("/Api/Common/FusionLogin", r -> {
            Map<?, ?> verinfo = StubServer.GSON.fromJson(r.get("verinfo"), Map.class);
            Object user = verinfo == null ? null : verinfo.get("user_id");
            Object token = verinfo == null ? null : verinfo.get("channel_token");
            if (user == null || token == null || user.toString().isEmpty() || token.toString().isEmpty()) {
                return refuse("渠道登录校验失败");
            }
            String uid = String.valueOf(100000 + Math.abs(user.hashCode() % 900000));
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            USERS.put(r.get("sessid"), uid);
            return json("result", true, "msg", "登录成功", "uid", uid, "uname", "fx_" + user, "time", time,
                    "gametoken", md5(uid + time + setting("appkey", "")), "userurl", BASE + "/user/" + uid,
                    "orderurl", BASE + "/orders/" + uid);
        });
        sessionRoute("/Api/Member/FusionPay", r -> order(r, USERS.getOrDefault(r.get("sessid"), "")));
        sessionRoute("/Api/Member/CenterToPay", r -> order(r, r.get("uid")));
        signedRoute("/Api/Common/SdkUpdate", r -> {
            String newest = setting("version", "");
            boolean newer = compareVersions(newest, r.get("ver")) > 0;
            return json("result", true, "msg", "ok", "newversion", newer, "updatetype", setting("updatetype", "2"),
                    "versionurl", BASE + "/download/app-" + newest + ".apk", "updatecontent", "新版本 " + newest + " 已发布");
        });
        sessionRoute("/Api/Common/RequestSMS", r -> {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            SMS.put(r.get("mobile"), code);
            System.out.println("[server] SMS to " + r.get("mobile") + ": " + code);
            return json("result", true, "msg", "验证码已发送", "type", r.get("type"));
        });
        sessionRoute("/Api/Common/Register", r -> {
            String uname = "1".equals(r.get("visitor")) ? "guest" + IDS.incrementAndGet() : r.get("uname");
            if (uname.isEmpty() || ACCOUNTS.putIfAbsent(uname, r.get("password")) != null) {
                return refuse("账号已存在");
            }
            return json("result", true, "msg", "注册成功", "uid", String.valueOf(IDS.incrementAndGet()), "uname", uname);
        });
        sessionRoute("/Api/Common/Login", r -> r.get("password").equals(ACCOUNTS.get(r.get("uname")))
                ? json("result", true, "msg", "登录成功", "uname", r.get("uname"), "token", md5(r.get("uname") + r.get("sessid")))
                : refuse("账号或密码错误"));
        sessionRoute("/Api/Common/ResetPwd", r -> r.get("verifycode").equals(SMS.remove(r.get("mobile")))
                ? json("result", true, "msg", "密码已重置") : refuse("验证码错误"));
        sessionRoute("/Api/Member/GetPay", r -> json("result", true, "msg", "ok", "paytypes", new String[] {"alipay", "wxpay"}));
        sessionRoute("/Api/Member/Loginout", r -> {
            SESSIONS.remove(r.get("sessid"));
            return json("result", true, "msg", "已退出");
        });
        sessionRoute("/Api/Rolemember/Roleinfo", r -> json("result", true, "msg", "已记录", "roleid", r.get("roleid"),
                "rolelevel", r.get("rolelevel")));
        signedRoute("/Api/PayBack/VerBack", r -> {
            Map<String, Object> order = ORDERS.get(r.get("billno"));
            return order == null ? refuse("订单不存在") : json("result", true, "msg", "ok", "billno", r.get("billno"),
                    "status", order.get("status"));
        });
        sessionRoute("/Api/Member/ThirdInfo", r -> json("result", true, "msg", "已记录", "userid", r.get("userid"),
                "platformid", r.get("platformid")));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}

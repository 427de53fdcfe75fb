/*
 * Part of the server stand-in (see StubServer): the platform SDK's server api.sy.example (and its
 * test environment test.api.sy.example) that com.torritor.sy calls. Answers are SyResp objects
 * {ret, msg, content}; ret 1 is success.
 */
package stubserver;

import static stubserver.StubServer.json;
import static stubserver.StubServer.setting;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class PlatformServer {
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

/*
 * Part of the server stand-in (see StubServer): the fusion platform server wxfxapi.example (and
 * test.wxfxapi.example). It turns a platform login into an authorize code for the game, and checks
 * the game's sign before it answers oauth/c with the game's user.
 */
package stubserver;

import static stubserver.StubServer.json;
import static stubserver.StubServer.setting;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class FxServer {
    /** Authorize codes handed out, each good for one oauth/c. */
    private static final Map<String, Map<String, Object>> CODES = new ConcurrentHashMap<>();

    static void register() {
        StubServer.route("/api/v1/user/login/fx", r -> {
            Map<String, Object> account = PlatformServer.account(r.get("token"));
            if (account == null || !r.get("xx_game_id").equals(setting("fx.gameId", ""))) {
                return PlatformServer.fail(1003, "平台登录校验失败");
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            CODES.put(code, account);
            String extInfo = StubServer.GSON.toJson(json("user_id", String.valueOf(account.get("userId")), "channel", r.get("channel_id")));
            return PlatformServer.ok(json("authorize_code", code, "ext_info", extInfo));
        });
        StubServer.route("/api/v1/user/login/oauth/c", r -> {
            String signed = "authorize_code=" + r.get("authorize_code") + "&channel_id=" + r.get("channel_id")
                    + "&device_id=" + r.get("device_id") + "&ip=" + r.get("ip") + "&timestamp=" + r.get("timestamp")
                    + "&xx_game_id=" + r.get("xx_game_id") + setting("fx.gameSecret", "");
            if (!r.get("xx_game_id").equals(setting("fx.gameId", "")) || !FusionServer.md5(signed).equals(r.get("sign"))) {
                return PlatformServer.fail(1004, "签名错误");
            }
            Map<String, Object> account = CODES.remove(r.get("authorize_code"));
            if (account == null) {
                return PlatformServer.fail(1005, "授权码无效");
            }
            String userId = String.valueOf(account.get("userId"));
            return PlatformServer.ok(json("access_token", UUID.randomUUID().toString().replace("-", ""),
                    "fx_user_id", "fx" + userId, "unique_flag", FusionServer.md5(userId + r.get("xx_game_id")),
                    "user_id", userId, "user_name", account.get("userName")));
        });
    }
}

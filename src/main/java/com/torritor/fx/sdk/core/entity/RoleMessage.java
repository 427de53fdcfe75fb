/*
 * Holds the role fields that the game sets one by one, and turns them into a string map for
 * reporting. The map keys are fixed snake_case names.
 */
package com.torritor.fx.sdk.core.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** The game's role as it is reported. */
public class RoleMessage {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private int level;
    private String guild;
    private BigDecimal money;
    private Long battlePower;
    private BigDecimal totalRecharge;
    private int vipLevel;
    private Date serverCreatedTime;
    private int turnLevel;

    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setLevel(int level) { this.level = level; }
    public void setGuild(String guild) { this.guild = guild; }
    public void setMoney(BigDecimal money) { this.money = money; }
    public void setBattlePower(Long battlePower) { this.battlePower = battlePower; }
    public void setTotalRecharge(BigDecimal totalRecharge) { this.totalRecharge = totalRecharge; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
    public void setServerCreatedTime(Date serverCreatedTime) { this.serverCreatedTime = serverCreatedTime; }
    public void setTurnLevel(int turnLevel) { this.turnLevel = turnLevel; }

    /** The role's fields as text, as the reports send them. */
    public Map<String, String> toMap() {
        // LinkedHashMap keeps the keys in the order they are put, so role_id always comes first
        // and turn_level last.
        Map<String, String> map = new LinkedHashMap<>();
        // Reference fields without a conversion (ids, names, guild) go in as null when unset.
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        // Ints always become digits, and an unset int gives "0".
        map.put("level", String.valueOf(level));
        map.put("guild", guild);
        // String.valueOf on an unset BigDecimal or Long gives the text "null", not an empty
        // string.
        map.put("money", String.valueOf(money));
        map.put("battle_power", String.valueOf(battlePower));
        map.put("total_recharge", String.valueOf(totalRecharge));
        map.put("vip_level", String.valueOf(vipLevel));
        // Milliseconds are turned into whole epoch seconds by integer division, so 1,234,567 ms
        // gives "1234". A missing date gives "".
        map.put("server_created_time", serverCreatedTime == null ? "" : String.valueOf(serverCreatedTime.getTime() / 1000));
        map.put("turn_level", String.valueOf(turnLevel));
        return map;
    }
}

/*
 * Stand-in for the channel SDK of Fgysdk and SplashActivity (not served by any registry): a game
 * event with its role, built by its builder.
 */
package com.netease.yofun.external;

public class GameEventInfo {
    private final GameEventInfoBuilder b;

    private GameEventInfo(GameEventInfoBuilder builder) {
        this.b = builder;
    }

    @Override
    public String toString() {
        return "GameEventInfo{" + b.eventType + ", role=" + b.roleId + "/" + b.roleName + ", level=" + b.roleLevel
                + ", server=" + b.serverId + "/" + b.serverName + ", type=" + b.roleType + ", party=" + b.partyName
                + ", power=" + b.powerNum + ", vip=" + b.gameVipLevel + ", money=" + b.gameMoney + "}";
    }

    public static class GameEventInfoBuilder {
        private GameEventType eventType;
        private String roleId, roleName, serverId, serverName, roleType, partyName;
        private int roleLevel, gameVipLevel;
        private long powerNum, gameMoney;

        public GameEventInfoBuilder eventType(GameEventType v) { eventType = v; return this; }
        public GameEventInfoBuilder roleId(String v) { roleId = v; return this; }
        public GameEventInfoBuilder roleName(String v) { roleName = v; return this; }
        public GameEventInfoBuilder roleLevel(int v) { roleLevel = v; return this; }
        public GameEventInfoBuilder serverId(String v) { serverId = v; return this; }
        public GameEventInfoBuilder serverName(String v) { serverName = v; return this; }
        public GameEventInfoBuilder roleType(String v) { roleType = v; return this; }
        public GameEventInfoBuilder partyName(String v) { partyName = v; return this; }
        public GameEventInfoBuilder powerNum(long v) { powerNum = v; return this; }
        public GameEventInfoBuilder gameVipLevel(int v) { gameVipLevel = v; return this; }
        public GameEventInfoBuilder gameMoney(long v) { gameMoney = v; return this; }

        public GameEventInfo build() {
            return new GameEventInfo(this);
        }
    }
}

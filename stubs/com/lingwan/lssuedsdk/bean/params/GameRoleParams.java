/*
 * Stand-in for the channel SDK that PriveViaPlugin calls (not served by any registry): the role
 * that the game reports.
 */
package com.lingwan.lssuedsdk.bean.params;

public class GameRoleParams {
    private int reportType, roleBalance;
    private String roleId, roleName, roleLevel, roleUnionName, serverId, serverName, serverCreatedTime, roleVipLevel;
    private long roleCreateTime, roleUpLevelTime;

    public void setReportType(int reportType) { this.reportType = reportType; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleUnionName(String roleUnionName) { this.roleUnionName = roleUnionName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setServerCreatedTime(String serverCreatedTime) { this.serverCreatedTime = serverCreatedTime; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setRoleVipLevel(String roleVipLevel) { this.roleVipLevel = roleVipLevel; }
    public void setRoleUpLevelTime(long roleUpLevelTime) { this.roleUpLevelTime = roleUpLevelTime; }
    public void setRoleBalance(int roleBalance) { this.roleBalance = roleBalance; }

    @Override
    public String toString() {
        return "GameRoleParams{reportType=" + reportType + ", role=" + roleId + "/" + roleName + ", level=" + roleLevel
                + ", vip=" + roleVipLevel + ", union=" + roleUnionName + ", server=" + serverId + "/" + serverName
                + ", serverCreated=" + serverCreatedTime + ", created=" + roleCreateTime + ", balance=" + roleBalance + "}";
    }
}

/*
 * Bean for one ad request: the ad code id plus the watching role's and server's ids and names.
 * Only the ad code can be read back. Unset fields stay null.
 */
package com.torritor.fx.sdk.core.entity;

/** An ad request: the ad code and the role that watches. */
public class RequestParams {
    private String adCodeId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public String getAdCodeId() {
        return adCodeId;
    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}

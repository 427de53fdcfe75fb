/*
 * Stand-in for the channel SDK that PriveViaPlugin calls (not served by any registry): the
 * parameters of a payment.
 */
package com.lingwan.lssuedsdk.bean.params;

public class PayParams {
    private String gorder, serverID, serverName, roleID, accessToken, roleLevel, roleVipLevel, roleName;
    private String productDesc, productId, productName, productNumber, extension, notifyUrl;
    private int money, rate;

    public void setGorder(String gorder) { this.gorder = gorder; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleVipLevel(String roleVipLevel) { this.roleVipLevel = roleVipLevel; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setMoney(int money) { this.money = money; }
    public void setRate(int rate) { this.rate = rate; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductNumber(String productNumber) { this.productNumber = productNumber; }
    public void setExtension(String extension) { this.extension = extension; }
    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }

    @Override
    public String toString() {
        return "PayParams{gorder=" + gorder + ", money=" + money + " fen, rate=" + rate + ", accessToken=" + accessToken
                + ", role=" + roleID + "/" + roleName + ", roleLevel=" + roleLevel + ", roleVipLevel=" + roleVipLevel
                + ", server=" + serverID + "/" + serverName + ", product=" + productId + "/" + productName + "/"
                + productDesc + " x" + productNumber + ", extension=" + extension + ", notifyUrl=" + notifyUrl + "}";
    }
}

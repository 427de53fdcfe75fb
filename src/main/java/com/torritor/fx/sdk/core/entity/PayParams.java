/*
 * Bean for one payment order. The caller fills it through setters, and nothing is checked: strings
 * stay null and ints stay 0 until set.
 */
package com.torritor.fx.sdk.core.entity;

/** The game's order: money in yuan, the product and the role that pays. */
public class PayParams {
    /**
     * The game's own order number. Only this field, money and the product name can be read back
     * here.
     */
    private String cpTradeNo;
    private String serverID;
    private String serverName;
    private String roleID;
    private String accessToken;
    private String roleLevel;
    private String roleVipLevel;
    private String roleName;
    /**
     * An int, so 6 means 6 yuan, and a fractional amount such as 6.5 yuan cannot be held.
     */
    private int money;
    private int rate;
    private String productDesc;
    private String productID;
    private String productName;
    /**
     * Kept as text, not as a number.
     */
    private String productNumber;
    private String notifyUrl;

    public String getCpTradeNo() { return cpTradeNo; }
    public void setCpTradeNo(String cpTradeNo) { this.cpTradeNo = cpTradeNo; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleVipLevel(String roleVipLevel) { this.roleVipLevel = roleVipLevel; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    public void setRate(int rate) { this.rate = rate; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setProductID(String productID) { this.productID = productID; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductNumber(String productNumber) { this.productNumber = productNumber; }
    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }
}

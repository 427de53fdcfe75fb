/*
 * Carries one game order as eleven string fields, each with a plain getter and setter. Nothing is
 * parsed, checked or defaulted here, and a null is stored as given. Numeric values such as the
 * amount and the role level stay the game's text until code outside this class converts them.
 */
package com.zaldevo.model;

/** The game's order: amount in whole yuan, the role and server it is for. */
public class PaymentInfo {
    /**
     * The game's bill number, stored as passed. Neither uniqueness nor format is checked here.
     */
    private String billno;
    /**
     * Whole yuan as text, per the class comment. This class neither parses nor validates it, so
     * "6.5" or an empty string is stored the same way as "6".
     */
    private String amount;
    private String extrainfo;
    private String serverid;
    /**
     * A flag carried as text rather than a boolean. This class gives no meaning to any of its
     * values.
     */
    private String istest;
    private String rolename;
    private String rolelevel;
    private String roleid;
    private String productid;
    private String agent;
    private String subject;

    public String getBillno() { return billno; }
    public void setBillno(String billno) { this.billno = billno; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getExtrainfo() { return extrainfo; }
    public void setExtrainfo(String extrainfo) { this.extrainfo = extrainfo; }
    public String getServerid() { return serverid; }
    public void setServerid(String serverid) { this.serverid = serverid; }
    public String getIstest() { return istest; }
    public void setIstest(String istest) { this.istest = istest; }
    public String getRolename() { return rolename; }
    public void setRolename(String rolename) { this.rolename = rolename; }
    public String getRolelevel() { return rolelevel; }
    public void setRolelevel(String rolelevel) { this.rolelevel = rolelevel; }
    public String getRoleid() { return roleid; }
    public void setRoleid(String roleid) { this.roleid = roleid; }
    public String getProductid() { return productid; }
    public void setProductid(String productid) { this.productid = productid; }
    public String getAgent() { return agent; }
    public void setAgent(String agent) { this.agent = agent; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
}

package com.syrorix.model;

import com.zaldevo.model.PaymentInfo;

/** An order that the fusion server accepted, with how it is to be paid. */
public class RhPymentInfo extends PaymentInfo {
    private String payself;
    private String uid;
    private String purl;

    public String getPayself() { return payself; }
    public void setPayself(String payself) { this.payself = payself; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getPurl() { return purl; }
    public void setPurl(String purl) { this.purl = purl; }
}

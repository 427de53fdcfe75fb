package com.torritor.sy.sdk.core.fun.pay;

import java.io.Serializable;

/**
 * An order to pay: the game's order id, the product, and the amount in yuan.
 */
public class PayInfo implements Serializable {
    private String cpOrderId;
    private String productName;
    private String amount;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

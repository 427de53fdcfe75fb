/*
 * Holds an ingot amount and an item name. It does no validation, so the amount defaults to 0 and
 * the name to null until they are set.
 */
package com.torritor.fx.sdk.core.entity;

/** Ingots the role spent, and on what. */
public class IngotsParams {
    private int ingots;
    private String itemName;

    public int getIngots() {
        return ingots;
    }

    public void setIngots(int ingots) {
        this.ingots = ingots;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}

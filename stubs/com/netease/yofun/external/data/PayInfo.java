/*
 * Stand-in for the channel SDK of Fgysdk and SplashActivity (not served by any registry): an
 * order to pay, prices in fen.
 */
package com.netease.yofun.external.data;

public class PayInfo {
    private String gameOrderId, goodsId, goodsName, currency, notifyUrl, reserved;
    private int goodsCount, goodsPrice, orderPrice, actualPrice;

    public void setGameOrderId(String v) { gameOrderId = v; }
    public void setGoodsId(String v) { goodsId = v; }
    public void setGoodsName(String v) { goodsName = v; }
    public void setGoodsCount(int v) { goodsCount = v; }
    public void setGoodsPrice(int v) { goodsPrice = v; }
    public void setOrderPrice(int v) { orderPrice = v; }
    public void setActualPrice(int v) { actualPrice = v; }
    public void setCurrency(String v) { currency = v; }
    public void setNotifyUrl(String v) { notifyUrl = v; }
    public void setReserved(String v) { reserved = v; }

    @Override
    public String toString() {
        return "PayInfo{order=" + gameOrderId + ", goods=" + goodsId + "/" + goodsName + " x" + goodsCount
                + ", price=" + goodsPrice + "/" + orderPrice + "/" + actualPrice + " fen " + currency
                + ", notify=" + notifyUrl + ", reserved=" + reserved + "}";
    }
}

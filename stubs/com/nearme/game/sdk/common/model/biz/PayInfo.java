/* Stand-in for the game-center SDK (not rebuilt here): one order. */
package com.nearme.game.sdk.common.model.biz;

/**
 * Holds one order's id, attach, amount and product texts; toString joins them for doSinglePay's
 * log.
 */
public class PayInfo {
    private final String orderId;
    private final String attach;
    private final int amount;
    private String productName;
    private String productDesc;

    public PayInfo(String orderId, String attach, int amount) {
        this.orderId = orderId;
        this.attach = attach;
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    @Override
    public String toString() {
        return "order " + orderId + " " + productName + " (" + productDesc + ") amount " + amount + " attach " + attach;
    }
}

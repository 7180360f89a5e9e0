/*
 * Holds the order returned by a server call. Only the order id and extension have getters, and
 * OnlyPay copies these onto the PayParams; product, currency, price and callback URL are stored
 * but not exposed.
 */
package com.zallazo.sdk.verify;

/**
 * An order made by the Only server.
 */
public class OOrder {

    private String orderID;
    private String extension;
    private String productID;
    private String currency;
    private int price;
    private String callbackUrl;

    public OOrder(String orderID, String extension, String productID, String currency, int price, String callbackUrl) {
        this.orderID = orderID;
        this.extension = extension;
        this.productID = productID;
        this.currency = currency;
        this.price = price;
        this.callbackUrl = callbackUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getExtension() {
        return extension;
    }
}

/*
 * Mutable bean that holds one order's product, price, role and server fields, plus its order id,
 * extension and notify URL. It has plain getters and setters with no validation, and a toString
 * that renders most of the fields.
 */
package com.zallazo.sdk;

/**
 * An order as the game gives it to OnlyPlatform.pay; OnlyPay puts the server's order id and
 * extension on it before handing it to the pay plugin. Prices are in fen.
 */
public class PayParams {

    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int count of the smallest unit, so a 6.00 CNY product is 600; fractional amounts cannot
     * be expressed.
     */
    private int price;
    /**
     * Stays CNY until setCurrency replaces it; setCurrency(null) leaves it null.
     */
    private String currency = "CNY";
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String extension;
    /**
     * One of the two fields that toString omits.
     */
    private String payNotifyUrl;

    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getPayNotifyUrl() { return payNotifyUrl; }
    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }

    @Override
    public String toString() {
        // Leaves out productDesc and payNotifyUrl; null fields print as the text null, e.g.
        // orderID=null before the order id is set.
        return "PayParams{orderID=" + orderID + ", productId=" + productId + ", productName=" + productName
                + ", price=" + price + ", currency=" + currency + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName
                + ", extension=" + extension + "}";
    }
}

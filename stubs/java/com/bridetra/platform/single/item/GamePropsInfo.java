/*
 * Carries the item's four fields, fixed at construction, for the pay-center panel to show.
 */
package com.bridetra.platform.single.item;

/**
 * Stand-in for the billing SDK's item: what the pay center sells, priced in yuan.
 */
public class GamePropsInfo {
    private final String serverId;
    private final String price;
    private final String name;
    private final String order;
    private String thirdPay;

    public GamePropsInfo(String serverId, String price, String name, String order) {
        this.serverId = serverId;
        this.price = price;
        this.name = name;
        this.order = order;
    }

    public void setThirdPay(String thirdPay) {
        this.thirdPay = thirdPay;
    }

    public String getServerId() {
        return serverId;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }
}

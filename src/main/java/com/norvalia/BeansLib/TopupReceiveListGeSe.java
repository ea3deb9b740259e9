/*
 * Mutable holder of one received top-up with seven String fields, pairing the order's date, amount
 * and pay method with the top-up's own date and amount, plus firm and wallet names. Every field
 * starts empty and is stored as given.
 */
package com.norvalia.BeansLib;

/** One received top-up. */
public class TopupReceiveListGeSe {
    private String orderDate = "";
    private String orderAmount = "";
    private String payMethod = "";
    private String topupDate = "";
    /**
     * Kept apart from orderAmount, so a row can show a top-up amount that differs from the ordered
     * one; nothing here ties the two.
     */
    private String topupAmount = "";
    private String firmName = "";
    /**
     * Free text from the caller; no wallet list is checked here.
     */
    private String walletName = "";

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getTopupDate() {
        return topupDate;
    }

    public void setTopupDate(String topupDate) {
        this.topupDate = topupDate;
    }

    public String getTopupAmount() {
        return topupAmount;
    }

    public void setTopupAmount(String topupAmount) {
        this.topupAmount = topupAmount;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }
}

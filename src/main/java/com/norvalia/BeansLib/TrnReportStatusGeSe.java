/*
 * Mutable holder of one transaction report row with thirteen String fields, each starting empty
 * and stored as given. Several names sit close together, so check the accessor pair before wiring
 * a column: a mistaken pair compiles and just shows the wrong value.
 */
package com.norvalia.BeansLib;

/** One row of the transaction report. */
public class TrnReportStatusGeSe {
    private String trnNo = "";
    private String trnDate = "";
    private String customerMob = "";
    /**
     * servicename, serviceType and serviceId are three separate fields; each setter writes only
     * its own.
     */
    private String servicename = "";
    /**
     * Kept as text like every field here, so summing rows needs parsing.
     */
    private String amount = "";
    /**
     * getOPRID and setOPRID use oprId, while getOPRI and setOPRI use the separate opri field.
     */
    private String oprId = "";
    /**
     * statusMsg and statusText are independent; setting one leaves the other at its own value.
     */
    private String statusMsg = "";
    private String serviceType = "";
    private String opri = "";
    private String serviceId = "";
    private String statusText = "";
    /**
     * Two separate discount values, both kept as text and read through getRTDiscountP and
     * getRTDiscountR; neither is derived from amount here.
     */
    private String rtDiscountP = "";
    private String rtDiscountR = "";

    public String getTrnNo() {
        return trnNo;
    }

    public void setTrnNo(String trnNo) {
        this.trnNo = trnNo;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getCustomerMob() {
        return customerMob;
    }

    public void setCustomerMob(String customerMob) {
        this.customerMob = customerMob;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOPRID() {
        return oprId;
    }

    public void setOPRID(String oprId) {
        this.oprId = oprId;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOPRI() {
        return opri;
    }

    public void setOPRI(String opri) {
        this.opri = opri;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getRTDiscountP() {
        return rtDiscountP;
    }

    public void setRTDiscountP(String rtDiscountP) {
        this.rtDiscountP = rtDiscountP;
    }

    public String getRTDiscountR() {
        return rtDiscountR;
    }

    public void setRTDiscountR(String rtDiscountR) {
        this.rtDiscountR = rtDiscountR;
    }
}

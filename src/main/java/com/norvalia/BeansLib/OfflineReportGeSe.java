/*
 * Mutable holder of one offline report row with six String fields, each starting empty and set as
 * given. Nothing is parsed or checked, so date, amount and status keep whatever form the caller
 * passes.
 */
package com.norvalia.BeansLib;

/** One row of the offline (BBPS) report. */
public class OfflineReportGeSe {
    private String trnNo = "";
    private String trnDate = "";
    private String amount = "";
    private String service = "";
    private String customerMob = "";
    /**
     * Status is held as display text; no status code is mapped here.
     */
    private String statusText = "";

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

    public String getAmount() {
        return amount;
    }

    /**
     * Amount stays text: sorting or summing rows needs parsing, and an unset row returns "".
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getCustomerMob() {
        return customerMob;
    }

    public void setCustomerMob(String customerMob) {
        this.customerMob = customerMob;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}

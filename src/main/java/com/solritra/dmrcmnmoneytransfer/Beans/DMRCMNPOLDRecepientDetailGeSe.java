/*
 * Serializable record of one saved recipient in which every field, including the API status and
 * the last transaction date, is a String that starts empty rather than null. Unlike the recipient
 * record with an integer status, it keeps the status as text and adds a last transaction date.
 * Each accessor gets or sets one field directly, with no checks or conversion.
 */
package com.solritra.dmrcmnmoneytransfer.Beans;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java object serialization, and every field
 * is a String, so the whole object can be written that way.
 */
public class DMRCMNPOLDRecepientDetailGeSe implements Serializable {

    private String r_no = "";
    private String r_id = "";
    private String r_name = "";
    private String r_acno = "";
    private String r_bank = "";
    private String r_ifsc = "";
    private String r_mobno = "";
    /**
     * Status is held as text, so its values are whatever string the caller stores; a setter given
     * null replaces the empty default with null.
     */
    private String r_api_status = "";
    private String lsttrndate="";

    public String getAPIStatus() {
        return r_api_status;
    }

    public String getLsttrndate() {
        return lsttrndate;
    }
    public String getRecepientAcNo() {
        return r_acno;
    }

    public String getRecepientBank() {
        return r_bank;
    }

    public String getRecepientIFSC() {
        return r_ifsc;
    }

    public String getRecepientId() {
        return r_id;
    }
    public String getRecepientMob() {
        return r_mobno;
    }

    public String getRecepientName() {
        return r_name;
    }

    public String getRecepientNo() {
        return r_no;
    }
    public void setAPIStatus(String r_api_status) {
        this.r_api_status = r_api_status;
    }

    public void setLsttrndate(String lsttrndate) {
        this.lsttrndate = lsttrndate;
    }
    public void setRecepientAcNo(String recepientAcNo) {
        r_acno = recepientAcNo;
    }

    public void setRecepientBank(String recepientBank) {
        r_bank = recepientBank;
    }

    public void setRecepientIFSC(String recepientIFSC) {
        r_ifsc = recepientIFSC;
    }

    public void setRecepientId(String recepientId) {
        r_id = recepientId;
    }
    public void setRecepientMob(String recepientMob) {
        r_mobno = recepientMob;
    }

    public void setRecepientName(String recepientName) {
        r_name = recepientName;
    }

    public void setRecepientNo(String recepientNo) {
        r_no = recepientNo;
    }

    /**
     * Lists every field, status and last transaction date included, under the label "Student{";
     * for example, a record with number 1 and name A begins Student{recp No='1', recp id='', recp
     * Name='A'.
     */
    @Override
    public String toString() {
        return "Student{" +
                "recp No='" + r_no + '\'' +
                ", recp id='" + r_id + '\'' +
                ", recp Name='" + r_name  + '\'' +
                ", recp mob='" + r_mobno  + '\'' +
                ", recp acno='" + r_acno  + '\'' +
                ", recp bank='" + r_bank  + '\'' +
                ", recp ifsc='" + r_ifsc  + '\'' +
                ", recp verified='" + r_api_status + '\'' +
                ", recp ltd='" + lsttrndate + '\'' +
                '}';
    }

}

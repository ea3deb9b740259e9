/*
 * Serializable record of one recipient: number, id, name, account number, bank, IFSC and mobile
 * number as Strings that start empty, plus an integer API status that starts at 0. Getters and
 * setters copy fields in and out with no checks.
 */
package com.solritra.dmrcmnmoneytransfer.Beans;

import java.io.Serializable;

public class DMRCMNRecepientDetailGeSe implements Serializable {

    private String r_no = "";
    private String r_id = "";
    private String r_name = "";
    private String r_acno = "";
    private String r_bank = "";
    private String r_ifsc = "";
    private String r_mobno = "";
    /**
     * The status is an int, so callers compare it as a number; it reads 0 until setAPIStatus runs.
     */
    private int r_api_status = 0;

    public int getAPIStatus() {
        return r_api_status;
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
    public void setAPIStatus(int r_api_status) {
        this.r_api_status = r_api_status;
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
     * Prints the seven text fields under the label "Student{" but leaves out the API status, so
     * two records that differ only in status print the same.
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
                '}';
    }

}

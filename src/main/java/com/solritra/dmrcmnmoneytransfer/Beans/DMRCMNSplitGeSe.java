/*
 * Mutable result record holding a count, a double amount, two flags and message and charge texts;
 * the flags start false, the count and amount start at 0, and the texts start empty.
 */
package com.solritra.dmrcmnmoneytransfer.Beans;

public class DMRCMNSplitGeSe {

    private int icount;
    /**
     * The amount is a double while the charge is text, so the two are never combined here;
     * arithmetic on the amount carries binary rounding, for example 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double Amount;
    private boolean isotpsend;
    private boolean istransfer;
    private String msg = "";
    private String charge = "";

    public double getAmount() {
        return Amount;
    }

    public String getCharge() {
        return charge;
    }

    public int getIcount() {
        return icount;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isIsotpsend() {
        return isotpsend;
    }

    public boolean isIstransfer() {
        return istransfer;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setIcount(int icount) {
        this.icount = icount;
    }

    public void setIsotpsend(boolean isotpsend) {
        this.isotpsend = isotpsend;
    }

    public void setIstransfer(boolean istransfer) {
        this.istransfer = istransfer;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Mutable holder of one member row with seven String fields, each starting empty so an unset field
 * reads as "" rather than null. Figures such as commission and both balances stay text; a caller
 * doing arithmetic must parse them and deal with an empty or non-numeric value itself.
 */
package com.norvalia.BeansLib;

/** One member of the member list. */
public class MemebrListGeSe {
    private String firmName = "";
    private String memberCode = "";
    private String memberName = "";
    private String mobileNo = "";
    private String commision = "";
    private String balance = "";
    private String dmrBal = "";

    public String getFirmName() {
        return firmName;
    }

    /**
     * Setters here store what they get, so passing null makes the getter return null, unlike
     * ResponseString, which maps null to an empty string.
     */
    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDMRBal() {
        return dmrBal;
    }

    public void setDMRBal(String dmrBal) {
        this.dmrBal = dmrBal;
    }
}

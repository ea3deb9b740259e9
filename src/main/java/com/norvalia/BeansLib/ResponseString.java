/*
 * Process-wide session state in static fields, so every screen reads the same values without
 * passing objects. LoginLib.doLogin stores the trimmed mobile and password before sending the
 * request, then setLoginData fills profile, wallet, rights and DMR only when the reply parses and
 * the status code is "0". Each setter overwrites a single field and no method resets them
 * together, so values from an earlier sign-in remain until replaced.
 */
package com.norvalia.BeansLib;

/**
 * The signed-in member's session: credentials sent with every request (MOBILENO/SMSPWD), profile, wallet figures,
 * rights, the last location fix (LT/LG/GAC) and the status of the last request. Strings are never null.
 */
public class ResponseString {
    /**
     * Written before the sign-in request goes out, so it holds the entered mobile even when
     * sign-in fails.
     */
    private static String mobno = "";
    /**
     * Set alongside mobno from the trimmed password and kept in memory for the life of the
     * process.
     */
    private static String smspwd = "";
    private static String memberId = "";
    private static String memberCode = "";
    private static String firstName = "";
    private static String lastName = "";
    private static String birthDate = "";
    private static String firm = "";
    private static String firmEmail = "";
    private static String firmAddress = "";
    private static String firmCity = "";
    private static String pattern = "";
    private static String parentFirm = "";
    private static String aadharNo = "";
    private static String panCardNo = "";
    /**
     * Wallet figures are kept as the server's text; setLoginData fills bal from BALANCE and
     * commision from DISCOUNT, so field and reply key names differ.
     */
    private static String bal = "";
    private static String commision = "";
    private static String outstanding = "";
    /**
     * Status of the last request: LoginLib.doLogin and CustomComplaintDialog treat "0" as success,
     * and CustomComplaintDialog shows stmsg in both cases. Being shared, a later write replaces
     * what an earlier screen may still be about to read.
     */
    private static String stcode = "";
    private static String stmsg = "";
    /**
     * Last location fix, held as text; each of the three starts as an empty string.
     */
    private static String latitude = "";
    private static String longitude = "";
    private static String accurcy = "";
    /**
     * Right codes split from the comma-separated RIGHTS reply field, e.g. "404,421" becomes
     * {"404", "421"}; LoginLib.setFunctions makes one home tile for each code found in its tile
     * map, and the default empty array gives none.
     */
    private static String[] rights = new String[0];
    /**
     * Filled by optInt on the DMR reply key, so it is 0 when the key is absent or not numeric.
     */
    private static int dmr;

    public static String getMobno() {
        return mobno;
    }

    /**
     * Null maps to "" here and in every String setter, so callers can use equals or isEmpty
     * without a null check.
     */
    public static void setMobno(String mobno) {
        ResponseString.mobno = mobno == null ? "" : mobno;
    }

    public static String getSmspwd() {
        return smspwd;
    }

    public static void setSmspwd(String smspwd) {
        ResponseString.smspwd = smspwd == null ? "" : smspwd;
    }

    public static String getMemberId() {
        return memberId;
    }

    public static void setMemberId(String memberId) {
        ResponseString.memberId = memberId == null ? "" : memberId;
    }

    public static String getMemberCode() {
        return memberCode;
    }

    public static void setMemberCode(String memberCode) {
        ResponseString.memberCode = memberCode == null ? "" : memberCode;
    }

    public static String getFirstName() {
        return firstName;
    }

    public static void setFirstName(String firstName) {
        ResponseString.firstName = firstName == null ? "" : firstName;
    }

    public static String getLastName() {
        return lastName;
    }

    public static void setLastName(String lastName) {
        ResponseString.lastName = lastName == null ? "" : lastName;
    }

    public static String getBirthDate() {
        return birthDate;
    }

    public static void setBirthDate(String birthDate) {
        ResponseString.birthDate = birthDate == null ? "" : birthDate;
    }

    public static String getFirm() {
        return firm;
    }

    public static void setFirm(String firm) {
        ResponseString.firm = firm == null ? "" : firm;
    }

    public static String getFirmEmail() {
        return firmEmail;
    }

    public static void setFirmEmail(String firmEmail) {
        ResponseString.firmEmail = firmEmail == null ? "" : firmEmail;
    }

    public static String getFirmAddress() {
        return firmAddress;
    }

    public static void setFirmAddress(String firmAddress) {
        ResponseString.firmAddress = firmAddress == null ? "" : firmAddress;
    }

    public static String getFirmCity() {
        return firmCity;
    }

    public static void setFirmCity(String firmCity) {
        ResponseString.firmCity = firmCity == null ? "" : firmCity;
    }

    public static String getPattern() {
        return pattern;
    }

    public static void setPattern(String pattern) {
        ResponseString.pattern = pattern == null ? "" : pattern;
    }

    public static String getParentFirm() {
        return parentFirm;
    }

    public static void setParentFirm(String parentFirm) {
        ResponseString.parentFirm = parentFirm == null ? "" : parentFirm;
    }

    public static String getAadharNo() {
        return aadharNo;
    }

    public static void setAadharNo(String aadharNo) {
        ResponseString.aadharNo = aadharNo == null ? "" : aadharNo;
    }

    public static String getPanCardNo() {
        return panCardNo;
    }

    public static void setPanCardNo(String panCardNo) {
        ResponseString.panCardNo = panCardNo == null ? "" : panCardNo;
    }

    public static String getBal() {
        return bal;
    }

    public static void setBal(String bal) {
        ResponseString.bal = bal == null ? "" : bal;
    }

    public static String getCommision() {
        return commision;
    }

    public static void setCommision(String commision) {
        ResponseString.commision = commision == null ? "" : commision;
    }

    public static String getOutstanding() {
        return outstanding;
    }

    public static void setOutstanding(String outstanding) {
        ResponseString.outstanding = outstanding == null ? "" : outstanding;
    }

    public static String getStcode() {
        return stcode;
    }

    public static void setStcode(String stcode) {
        ResponseString.stcode = stcode == null ? "" : stcode;
    }

    public static String getStmsg() {
        return stmsg;
    }

    public static void setStmsg(String stmsg) {
        ResponseString.stmsg = stmsg == null ? "" : stmsg;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static void setLatitude(String latitude) {
        ResponseString.latitude = latitude == null ? "" : latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static void setLongitude(String longitude) {
        ResponseString.longitude = longitude == null ? "" : longitude;
    }

    public static String getAccurcy() {
        return accurcy;
    }

    /**
     * Returns the stored array itself, so changing an element changes the session's rights;
     * setFunctions copies it into a list before reading.
     */
    public static String[] getRights() {
        return rights;
    }

    public static void setRights(String[] rights) {
        // Null becomes an empty array so that setFunctions can wrap it in a list without a check.
        ResponseString.rights = rights == null ? new String[0] : rights;
    }

    public static int getDMR() {
        return dmr;
    }

    public static void setDMR(int dmr) {
        ResponseString.dmr = dmr;
    }
}

package com.norvalia;

import android.text.TextUtils;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.ResponseString;

/**
 * Builds the {@code <MRREQ>} requests of the money-transfer and discount screens. Every request starts with REQTYPE,
 * MOBILENO and SMSPWD (the signed-in member); typed values are XML-escaped here.
 */
public class sRequestClass {

    private static String head(String reqType) {
        return "<MRREQ>" + AsyncTaskCommon.credentials(reqType);
    }

    private static String tag(String name, Object value) {
        return "<" + name + ">" + TextUtils.htmlEncode(value == null ? "" : String.valueOf(value)) + "</" + name + ">";
    }

    private static String location() {
        return tag("LT", ResponseString.getLatitude()) + tag("LG", ResponseString.getLongitude()) + tag("GAC", ResponseString.getAccurcy());
    }

    /** A request with no fields beyond the member's (the RPA bank list, "NGBL"). */
    public static String getPlainRequest(String reqType) {
        return head(reqType) + "</MRREQ>";
    }

    /** Adds a beneficiary of the sender CM ("NAB"). */
    public static String getBeneficiaryDetail(String reqType, String senderMob, String recName, String recMob, String acNo, String ifsc,
                                              int bankId, String bankPartner) {
        return head(reqType) + tag("CM", senderMob) + tag("RNM", recName) + tag("RMNO", recMob) + tag("BKID", bankId)
                + tag("ACNO", acNo) + tag("IFSC", ifsc) + location() + tag("BNKPP", bankPartner) + "</MRREQ>";
    }

    /** Submits ("NSABOTP") or resends ("NROTP", otp "") the OTP of the beneficiary RNO just added. */
    public static String getrpaDetail(String reqType, String senderMob, String recipientNo, String otp, String bankPartner) {
        return head(reqType) + tag("CM", senderMob) + tag("RNO", recipientNo) + tag("OTP", otp) + tag("BNKPP", bankPartner) + "</MRREQ>";
    }

    /** Verifies an account ("NVB") with the OTP of reference OTPREF. */
    public static String getrpaVerifyDetail(String reqType, String senderMob, String name, int bankId, String accNo, String ifsc, String imei,
                                            String otpRef, String otp, int otpStatus, String bankPartner) {
        return head(reqType) + tag("CM", senderMob) + tag("BN", name) + tag("BKID", bankId) + tag("ACNO", accNo) + tag("IFSC", ifsc)
                + tag("IMEI", imei) + tag("OTPREF", otpRef) + tag("OTP", otp) + tag("OTPST", otpStatus) + tag("TMOD", "APP")
                + location() + tag("BNKPP", bankPartner) + "</MRREQ>";
    }

    /** The money-transfer report ("NTRP"): dates d/M/yyyy, status -1 for all; the recipient's number comes before the sender's. */
    public static String getMTReport(String reqType, String fromDate, String toDate, int status, String recipientMob, String senderMob,
                                     String trnId, String acNo) {
        return head(reqType) + tag("FDT", fromDate) + tag("TDT", toDate) + tag("ST", status) + tag("SMN", senderMob)
                + tag("RMN", recipientMob) + tag("TRNID", trnId) + tag("ACNO", acNo) + "</MRREQ>";
    }

    /** The status inquiry of a transfer by its bank reference ("PBPDTINQ"). */
    public static String getNTDRefundRequest(String reqType, String bankRefNo) {
        return head(reqType) + tag("BRN", bankRefNo) + "</MRREQ>";
    }

    /** The discount matrix ("GDM") of a pattern (service type "") or of a service type (pattern "0"). */
    public static String getDiscMatrix(String reqType, String patternId, String memberId, String serviceTypeId) {
        return head(reqType) + tag("PATID", patternId) + tag("MEMBERID", memberId) + tag("STID", serviceTypeId) + "</MRREQ>";
    }
}

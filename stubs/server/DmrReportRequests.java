/*
 * Stand-in back end (see ReplacementServer): the money-transfer report and refund requests (DMRTRP, DMRSRTO,
 * DMRRRTO), answered from the transactions the server recorded under service "DMR". Besides the Transaction
 * fields (sender and recipient mobiles, recipient name, bank, account, mode, charge) a row reads these extras
 * when set: senderName, RNO (numeric), UTR, REM, BTID, BUTR, BAMT, BNO.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DmrReportRequests {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final String[] STATUS = {"Pending", "Success", "Failed", "Refunded", "Hold"};

    private final ServerState state;

    DmrReportRequests(ReplacementServer server) {
        state = server.state;
        server.on("DMRTRP", this::report);
        server.on("DMRSRTO", this::refund);
        server.on("DMRRRTO", this::resendOtp);
    }

    /** The OTP purpose of a transaction's refund. */
    static String refundOtp(String tid) {
        return "DMR refund " + tid;
    }

    /** ST: -1 all, 6 pending, 1 success, 2 failed, 3 refunded, 4 hold; -2 the failed ones open to refund. */
    private JSONObject report(Map<String, String> req) throws Exception {
        LocalDate from, to;
        try {
            from = LocalDate.parse(req.getOrDefault("FDT", ""), DAY);
            to = LocalDate.parse(req.getOrDefault("TDT", ""), DAY);
        } catch (Exception e) {
            return ReplacementServer.reply(1, "Invalid date");
        }
        if (to.isBefore(from)) return ReplacementServer.reply(1, "To date is before from date");
        int st = Integer.parseInt(req.getOrDefault("ST", "-1").trim());
        boolean refund = st == -2;
        int status = refund ? 2 : st == 6 ? 0 : st;
        List<ServerState.Transaction> found = new ArrayList<>();
        synchronized (state.transactions) {
            for (ServerState.Transaction t : state.transactions) {
                LocalDate day = t.date.toLocalDate();
                if (!"DMR".equals(t.service) || day.isBefore(from) || day.isAfter(to)) continue;
                if (status != -1 && t.status != status) continue;
                if (!matches(req.get("SMN"), t.sender) || !matches(req.get("RMN"), t.recipient)
                        || !matches(req.get("TRNID"), t.tid)) continue;
                found.add(t);
            }
        }
        JSONArray rows = new JSONArray();
        for (ServerState.Transaction t : found) {
            if (refund && state.otp(refundOtp(t.tid)) == null) state.sendOtp(refundOtp(t.tid));
            rows.put(new JSONObject().put("TID", t.tid).put("TD", t.date.format(SHOWN))
                    .put("CN", extra(t, "senderName")).put("CM", text(t.sender))
                    .put("RN", text(t.name)).put("RM", text(t.recipient)).put("BN", text(t.bank))
                    .put("AC", text(t.account)).put("AMT", t.amount.toPlainString()).put("UTR", extra(t, "UTR"))
                    .put("FEE", t.charge.toPlainString()).put("CH", text(t.mode)).put("ST", STATUS[t.status])
                    .put("REM", extra(t, "REM")).put("RNO", Long.parseLong(t.extra.getOrDefault("RNO", "0")))
                    .put("BTID", extra(t, "BTID")).put("BUTR", extra(t, "BUTR")).put("BAMT", extra(t, "BAMT"))
                    .put("BNO", extra(t, "BNO")));
        }
        return ReplacementServer.reply(0, rows);
    }

    private JSONObject refund(Map<String, String> req) throws Exception {
        ServerState.Transaction t = refundable(req.get("TID"));
        if (t == null) return ReplacementServer.reply(1, "Transaction not open to refund");
        if (!state.checkOtp(refundOtp(t.tid), req.get("OTP"))) return ReplacementServer.reply(1, "Invalid OTP");
        synchronized (state) {
            if (t.status != 2) return ReplacementServer.reply(1, "Transaction not open to refund");
            t.status = 3;
            state.credit(t.amount);
        }
        return ReplacementServer.reply(0, "Rs. " + t.amount.toPlainString() + " of transaction " + t.tid + " refunded");
    }

    private JSONObject resendOtp(Map<String, String> req) throws Exception {
        ServerState.Transaction t = refundable(req.get("TID"));
        if (t == null) return ReplacementServer.reply(1, "Transaction not open to refund");
        state.sendOtp(refundOtp(t.tid));
        return ReplacementServer.reply(0, "Refund OTP sent to the sender's mobile");
    }

    private ServerState.Transaction refundable(String tid) {
        ServerState.Transaction t = tid == null ? null : state.transaction(tid.trim());
        return t != null && "DMR".equals(t.service) && t.status == 2 ? t : null;
    }

    static boolean matches(String wanted, String value) {
        return wanted == null || wanted.trim().isEmpty() || wanted.trim().equals(value);
    }

    private static String extra(ServerState.Transaction t, String key) {
        return t.extra.getOrDefault(key, "");
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}

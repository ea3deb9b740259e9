/* Stand-in back end (see ReplacementServer): the RPA money-transfer requests of RPAAddRecipient and RPAMTReport (NGBL, NAB, NSABOTP, NROTP, NGO, NVB, NTRP). */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RPA money transfer (DMRService.asmx): the bank list, beneficiaries per sender (added at once when the
 * account was verified for that sender, else after the sender's OTP), account verification with an OTP,
 * and the transaction report over the transactions of service "RPA".
 */
class RpaRequests {
    static final String[] STATUS = {"Pending", "Success", "Failed", "Refunded", "Hold"};
    static final Object[][] BANKS = {
            {1, "State Bank of India", "SBIN0000001", 1},
            {2, "HDFC Bank", "HDFC0000001", 1},
            {3, "Punjab National Bank", "PUNB0000001", 0},
    };

    private final ServerState state;
    private final Map<String, List<JSONObject>> beneficiaries = new HashMap<>();
    private final Map<String, JSONObject> pending = new HashMap<>();
    private final Map<String, String> otpRefs = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private int nextRno = 500;

    RpaRequests(ReplacementServer server) {
        state = server.state;
        server.on("NGBL", req -> {
            JSONArray banks = new JSONArray();
            for (Object[] b : BANKS)
                banks.put(new JSONObject().put("BANKID", b[0]).put("BANKNAME", b[1]).put("MASTERIFSC", b[2]).put("ACCVERIFY", b[3]));
            return ReplacementServer.reply(0, banks);
        });
        server.on("NAB", this::add);
        server.on("NSABOTP", req -> {
            synchronized (this) {
                JSONObject ben = pending.get(field(req, "RNO"));
                if (ben == null || !ben.getString("CM").equals(field(req, "CM"))) return ReplacementServer.reply(1, "No beneficiary waits for this OTP");
                if (!state.checkOtp(otpPurpose(ben), field(req, "OTP"))) return ReplacementServer.reply(1, "Invalid OTP");
                pending.remove(field(req, "RNO"));
                return list(ben.getString("CM"), ben);
            }
        });
        server.on("NROTP", req -> {
            synchronized (this) {
                JSONObject ben = pending.get(field(req, "RNO"));
                if (ben == null || !ben.getString("CM").equals(field(req, "CM"))) return ReplacementServer.reply(1, "No beneficiary waits for an OTP");
                state.sendOtp(otpPurpose(ben));
                return ReplacementServer.reply(0, "OTP sent again to " + ben.getString("CM"));
            }
        });
        server.on("NGO", req -> {
            String sender = field(req, "CUSTOMERNO");
            if (!sender.matches("\\d{10}")) return ReplacementServer.reply(1, "Invalid sender mobile number");
            state.sendOtp("NGO" + sender);
            synchronized (this) {
                String ref = "RPA" + (++nextRno);
                otpRefs.put(ref, sender);
                return ReplacementServer.reply(0, "OTP sent to " + sender).put("OTPREF", ref);
            }
        });
        server.on("NVB", req -> {
            String sender = field(req, "CM");
            synchronized (this) {
                if (!sender.equals(otpRefs.get(field(req, "OTPREF")))) return ReplacementServer.reply(1, "Invalid OTP reference");
            }
            if (bank(field(req, "BKID")) == null || field(req, "ACNO").isEmpty()) return ReplacementServer.reply(1, "Invalid bank or account");
            if (!state.checkOtp("NGO" + sender, field(req, "OTP"))) return ReplacementServer.reply(1, "Invalid OTP");
            synchronized (this) {
                otpRefs.remove(field(req, "OTPREF"));
                verified.add(sender + "/" + field(req, "ACNO"));
            }
            String name = field(req, "BN").isEmpty() ? "A/C HOLDER " + field(req, "ACNO") : field(req, "BN").toUpperCase();
            return ReplacementServer.reply(0, "Account verified: " + name).put("RNM", name);
        });
        server.on("NTRP", this::report);
    }

    private synchronized JSONObject add(Map<String, String> req) throws Exception {
        String sender = field(req, "CM");
        Object[] bank = bank(field(req, "BKID"));
        if (!sender.matches("\\d{10}")) return ReplacementServer.reply(1, "Invalid sender mobile number");
        if (bank == null) return ReplacementServer.reply(1, "Invalid bank");
        if (field(req, "ACNO").isEmpty() || field(req, "IFSC").isEmpty() || field(req, "RNM").isEmpty() || !field(req, "RMNO").matches("\\d{10}"))
            return ReplacementServer.reply(1, "Invalid beneficiary details");
        for (JSONObject b : beneficiaries.getOrDefault(sender, new ArrayList<>()))
            if (b.getString("RACNO").equals(field(req, "ACNO")) && b.getString("RIFSC").equalsIgnoreCase(field(req, "IFSC")))
                return ReplacementServer.reply(1, "Beneficiary already added");
        String rno = String.valueOf(++nextRno);
        boolean isVerified = verified.contains(sender + "/" + field(req, "ACNO"));
        JSONObject ben = new JSONObject().put("RNO", rno).put("RID", "RPA" + rno).put("RNM", field(req, "RNM"))
                .put("RMNO", field(req, "RMNO")).put("RBNM", bank[1]).put("RIFSC", field(req, "IFSC").toUpperCase())
                .put("RACNO", field(req, "ACNO")).put("ASTATUS", isVerified ? 1 : 0).put("CM", sender);
        if (isVerified) return list(sender, ben).put("OTPREQ", 0);
        pending.put(rno, ben);
        state.sendOtp(otpPurpose(ben));
        return ReplacementServer.reply(0, "OTP sent to " + sender).put("OTPREQ", 1).put("RNO", rno);
    }

    /** The OTP of an add goes to the sender, for that account: "NAB" + sender + "/" + account. */
    static String otpPurpose(JSONObject ben) throws Exception {
        return "NAB" + ben.getString("CM") + "/" + ben.getString("RACNO");
    }

    /** Adds the beneficiary to the sender's list and answers the whole list. */
    private JSONObject list(String sender, JSONObject ben) throws Exception {
        List<JSONObject> list = beneficiaries.computeIfAbsent(sender, k -> new ArrayList<>());
        list.add(ben);
        JSONArray out = new JSONArray();
        for (JSONObject b : list) {
            JSONObject o = new JSONObject(b.toString());
            o.remove("CM");
            out.put(o);
        }
        return ReplacementServer.reply(0, out);
    }

    private JSONObject report(Map<String, String> req) throws Exception {
        DateTimeFormatter d = DateTimeFormatter.ofPattern("d/M/yyyy");
        LocalDate from = LocalDate.parse(field(req, "FDT"), d), to = LocalDate.parse(field(req, "TDT"), d);
        int status = Integer.parseInt(field(req, "ST").isEmpty() ? "-1" : field(req, "ST"));
        JSONArray out = new JSONArray();
        List<ServerState.Transaction> all;
        synchronized (state.transactions) {
            all = new ArrayList<>(state.transactions);
        }
        for (ServerState.Transaction t : all) {
            LocalDate day = t.date.toLocalDate();
            if (!"RPA".equals(t.service) || day.isBefore(from) || day.isAfter(to)) continue;
            if (status >= 0 && t.status != status) continue;
            if (!field(req, "SMN").isEmpty() && !field(req, "SMN").equals(t.sender)) continue;
            if (!field(req, "RMN").isEmpty() && !field(req, "RMN").equals(t.recipient)) continue;
            out.put(new JSONObject().put("TID", t.tid).put("TD", t.date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")))
                    .put("CN", orEmpty(t.extra.get("CN"))).put("CM", orEmpty(t.sender)).put("RN", orEmpty(t.name)).put("RM", orEmpty(t.recipient))
                    .put("BN", orEmpty(t.bank)).put("AC", orEmpty(t.account)).put("AMT", t.amount.toPlainString())
                    .put("UTR", orEmpty(t.extra.get("UTR"))).put("FEE", t.charge.toPlainString()).put("CH", orEmpty(t.mode))
                    .put("ST", STATUS[t.status]).put("REM", orEmpty(t.extra.get("REM")))
                    .put("RNO", Long.parseLong(t.extra.getOrDefault("RNO", "0"))));
        }
        if (out.length() == 0) return ReplacementServer.reply(1, "No Record Found");
        return ReplacementServer.reply(0, out);
    }

    static Object[] bank(String id) {
        for (Object[] b : BANKS) if (String.valueOf(b[0]).equals(id)) return b;
        return null;
    }

    static String field(Map<String, String> req, String tag) {
        String v = req.get(tag);
        return v == null ? "" : v.trim();
    }

    static String orEmpty(String v) {
        return v == null ? "" : v;
    }
}

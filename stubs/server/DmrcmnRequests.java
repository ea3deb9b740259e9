/* Stand-in back end (see ReplacementServer): the DMRCMN money-transfer requests (banks, senders, beneficiaries, OTPs, transfers). */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Money transfer (DMRCMN): banks and their account records, bank partners, senders with their KYC steps
 * and beneficiaries, the OTPs of each step, charge slabs and transfers that debit the member and are
 * recorded as service "DMR".
 */
class DmrcmnRequests {

    static final class Bank {
        final int id, accVerify;
        final String name, ifsc;

        Bank(int id, String name, String ifsc, int accVerify) {
            this.id = id;
            this.name = name;
            this.ifsc = ifsc;
            this.accVerify = accVerify;
        }
    }

    static final class Recipient {
        String rno, name, mobile, bank, ifsc, account;
        int verified;
    }

    static final class Sender {
        String mobile, name;
        boolean aadhaar = true, pan = true, kyc, addNeedsOtp;
        BigDecimal used = BigDecimal.ZERO;
        final List<Recipient> recipients = new ArrayList<>();
        final Map<String, Recipient> pendingAdds = new LinkedHashMap<>();
    }

    static final BigDecimal LIMIT = new BigDecimal("25000"), KYC_LIMIT = new BigDecimal("100000");
    static final BigDecimal VERIFY_CHARGE = new BigDecimal("3.00");

    final List<Bank> banks = new ArrayList<>();
    /** The banks' account records: account number to holder name and bank id. */
    final Map<String, String[]> accounts = new LinkedHashMap<>();
    final Map<String, Sender> senders = new LinkedHashMap<>();
    private final ServerState state;
    private int nextRno = 100, nextCno = 5000, nextRef = 70000;

    DmrcmnRequests(ReplacementServer server) {
        state = server.state;
        banks.add(new Bank(1, "State Bank of India", "SBIN0000001", 1));
        banks.add(new Bank(2, "HDFC Bank", "HDFC0000001", 1));
        banks.add(new Bank(3, "Punjab National Bank", "PUNB0000001", 0));
        banks.add(new Bank(4, "ICICI Bank", "ICIC0000001", 1));
        accounts.put("123456789012", new String[]{"ASHA VERMA", "1"});
        accounts.put("987654321098", new String[]{"RAJ MEHTA", "2"});
        accounts.put("555566667777", new String[]{"NEHA GUPTA", "4"});
        sender("9111111111", "Ravi Kumar").recipients.add(recipient("Asha Verma", "9000000001", banks.get(0), "123456789012", "SBIN0000001", 1));
        sender("9222222222", "Meena Shah").aadhaar = false;
        sender("9333333333", "Karan Das").pan = false;
        sender("9444444444", "Sunil Rao").addNeedsOtp = true;

        server.on("DMRGBL", r -> {
            JSONArray list = new JSONArray();
            for (Bank b : banks)
                list.put(new JSONObject().put("BANKID", b.id).put("BANKNAME", b.name).put("MASTERIFSC", b.ifsc).put("ACCVERIFY", b.accVerify));
            return ReplacementServer.reply(0, list);
        });
        server.on("DMRGGL", r -> ReplacementServer.reply(0, new JSONArray()
                .put(new JSONObject().put("GTID", 1).put("GTNAME", "Partner One").put("APIGN", "PP1"))
                .put(new JSONObject().put("GTID", 2).put("GTNAME", "Partner Two").put("APIGN", "PP2"))));
        server.on("DMRCO", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            state.sendOtp("sender:" + s.mobile);
            return ReplacementServer.reply(0, "OTP sent to " + s.mobile);
        });
        server.on("DMRSCO", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            if (!state.checkOtp("sender:" + s.mobile, r.get("OTP"))) return ReplacementServer.reply(1, "Invalid OTP");
            return ReplacementServer.reply(0, "Sender verified");
        });
        server.on("DMRCD", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            if (!s.aadhaar) {
                state.sendOtp("aadhaar:" + s.mobile);
                return ReplacementServer.reply(6, "Aadhaar verification required, OTP sent");
            }
            if (!s.pan) return ReplacementServer.reply(7, "PAN verification required");
            return ReplacementServer.reply(0, new JSONObject().put("CNO", nextCno + senderIndex(s)).put("CMNO", s.mobile)
                    .put("CNM", s.name).put("LIMIT", money(limit(s).subtract(s.used))).put("RVC", money(VERIFY_CHARGE))
                    .put("IMPS", 1).put("NEFT", 1).put("LOCATION", 0).put("RECP", recipients(s)));
        });
        server.on("DMRSAO", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            if (!state.checkOtp("aadhaar:" + s.mobile, r.get("OTP"))) return ReplacementServer.reply(1, "Invalid OTP");
            s.aadhaar = true;
            return ReplacementServer.reply(0, "Aadhaar verified");
        });
        server.on("DMRRAO", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            state.sendOtp("aadhaar:" + s.mobile);
            return ReplacementServer.reply(0, "OTP sent");
        });
        server.on("DMRSPN", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            if (!r.getOrDefault("PAN", "").matches("[A-Z]{5}[0-9]{4}[A-Z]")) return ReplacementServer.reply(1, "Invalid PAN No.");
            s.pan = true;
            return ReplacementServer.reply(0, "PAN verified");
        });
        server.on("DMRCE", r -> {
            String mobile = r.getOrDefault("CUSTOMERNO", "");
            if (!mobile.matches("[0-9]{10}")) return ReplacementServer.reply(1, "Invalid Mobile No.");
            if (senders.containsKey(mobile)) return ReplacementServer.reply(1, "Sender already registered");
            sender(mobile, r.get("FNAME") + " " + r.get("LNAME"));
            state.sendOtp("sender:" + mobile);
            return ReplacementServer.reply(0, "Sender registered, OTP sent").put("OTPREQ", 1);
        });
        server.on("DMRKYC", r -> {
            Sender s = senders.get(r.getOrDefault("CUSTOMERNO", ""));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            if (!r.getOrDefault("ADRNO", "").matches("[0-9]{12}") || !r.getOrDefault("PID", "").contains("<PidData"))
                return ReplacementServer.reply(1, "Aadhaar authentication failed");
            s.kyc = true;
            return ReplacementServer.reply(0, "eKYC completed");
        });
        server.on("DMRGO", r -> {
            Sender s = senders.get(r.getOrDefault("CUSTOMERNO", "").trim());
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            state.sendOtp("txn:" + s.mobile);
            return ReplacementServer.reply(0, "OTP sent to " + s.mobile).put("OTPREF", String.valueOf(++nextRef)).put("OTPREQ", 1);
        });
        server.on("DMRVB", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            if ("2".equals(r.get("KYCTYPE")) && !state.checkOtp("txn:" + s.mobile, r.get("OTP")))
                return ReplacementServer.reply(1, "Invalid OTP");
            String[] holder = accounts.get(r.getOrDefault("ACNO", ""));
            if (holder == null || !holder[1].equals(r.get("BKID"))) return ReplacementServer.reply(1, "Invalid Account No.");
            if (!state.debit(VERIFY_CHARGE)) return ReplacementServer.reply(1, "Insufficient Balance");
            return ReplacementServer.reply(0, "Account verified: " + holder[0]).put("RNM", holder[0]);
        });
        server.on("DMRAB", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            Bank bank = bank(r.get("BKID"));
            String account = r.getOrDefault("ACNO", "");
            if (bank == null) return ReplacementServer.reply(1, "Invalid Bank");
            for (Recipient x : s.recipients)
                if (x.account.equals(account)) return ReplacementServer.reply(1, "Beneficiary already exists");
            String[] holder = accounts.get(account);
            if ("1".equals(r.get("BAV")) && (holder == null || !holder[1].equals(String.valueOf(bank.id))))
                return ReplacementServer.reply(1, "Invalid Account No.");
            Recipient rec = recipient(r.get("RNM"), r.get("RMNO"), bank, account, r.get("IFSC"), "1".equals(r.get("BAV")) ? 1 : 0);
            if (s.addNeedsOtp) {
                s.pendingAdds.put(rec.rno, rec);
                state.sendOtp("add:" + rec.rno);
                return ReplacementServer.reply(0, "OTP sent to " + s.mobile).put("OTPREQ", 1).put("RNO", rec.rno);
            }
            s.recipients.add(rec);
            return ReplacementServer.reply(0, recipients(s));
        });
        server.on("DMRSABO", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            Recipient rec = s.pendingAdds.get(r.getOrDefault("RNO", ""));
            if (rec == null) return ReplacementServer.reply(1, "No pending beneficiary");
            if (!state.checkOtp("add:" + rec.rno, r.get("OTP"))) return ReplacementServer.reply(1, "Invalid OTP");
            s.pendingAdds.remove(rec.rno);
            s.recipients.add(rec);
            return ReplacementServer.reply(0, recipients(s));
        });
        server.on("DMRRABO", r -> {
            Sender s = senders.get(cm(r));
            if (s == null || !s.pendingAdds.containsKey(r.getOrDefault("RNO", "")))
                return ReplacementServer.reply(1, "No pending beneficiary");
            state.sendOtp("add:" + r.get("RNO"));
            return ReplacementServer.reply(0, "OTP resent");
        });
        server.on("DSB", r -> {
            JSONArray found = new JSONArray();
            List<String> seen = new ArrayList<>();
            String an = r.getOrDefault("AN", "").trim();
            for (Sender s : senders.values())
                for (Recipient x : s.recipients)
                    if (x.account.equals(an) && !seen.contains(x.bank + x.account)) {
                        seen.add(x.bank + x.account);
                        found.put(new JSONObject().put("BN", x.name).put("BKN", x.bank).put("IFS", x.ifsc).put("ACN", x.account)
                                .put("VER", String.valueOf(x.verified)).put("LTD", lastTransfer(x.account)));
                    }
            if (found.length() == 0) return ReplacementServer.reply(1, "No Beneficiary Found");
            return ReplacementServer.reply(0, found);
        });
        server.on("DMRDB", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            if (find(s, r.get("RNO")) == null) return ReplacementServer.reply(1, "Beneficiary not found");
            state.sendOtp("delete:" + s.mobile + ":" + r.get("RNO"));
            return ReplacementServer.reply(0, "OTP sent to " + s.mobile).put("OTPREQ", 1);
        });
        server.on("DMRDBO", r -> {
            Sender s = senders.get(cm(r));
            if (s == null || find(s, r.get("RNO")) == null) return ReplacementServer.reply(1, "Beneficiary not found");
            state.sendOtp("delete:" + s.mobile + ":" + r.get("RNO"));
            return ReplacementServer.reply(0, "OTP resent");
        });
        server.on("DMRSDBO", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            Recipient rec = find(s, r.get("RNO"));
            if (rec == null) return ReplacementServer.reply(1, "Beneficiary not found");
            if (!state.checkOtp("delete:" + s.mobile + ":" + rec.rno, r.get("OTP"))) return ReplacementServer.reply(1, "Invalid OTP");
            s.recipients.remove(rec);
            return ReplacementServer.reply(0, recipients(s));
        });
        server.on("DMRGTC", r -> {
            BigDecimal amount = amount(r);
            if (amount == null) return ReplacementServer.reply(1, "Invalid Amount");
            BigDecimal charge = charge(amount);
            return ReplacementServer.reply(0, "Charge Rs. " + money(charge)).put("CHARGE", money(charge));
        });
        server.on("DMRCA", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            JSONObject refused = refuse(s, r);
            return refused != null ? refused : ReplacementServer.reply(0, "Amount accepted");
        });
        server.on("DMRMT", r -> {
            Sender s = senders.get(cm(r));
            if (s == null) return ReplacementServer.reply(4, "Sender not registered");
            Recipient rec = find(s, r.get("RNO"));
            if (rec == null) return ReplacementServer.reply(1, "Beneficiary not found");
            JSONObject refused = refuse(s, r);
            if (refused != null) return refused;
            if (!state.checkOtp("txn:" + s.mobile, r.get("OTP"))) return ReplacementServer.reply(1, "Invalid OTP");
            BigDecimal amount = amount(r), charge = charge(amount);
            if (!state.debit(amount.add(charge))) return ReplacementServer.reply(1, "Insufficient Balance");
            s.used = s.used.add(amount);
            ServerState.Transaction t = state.record("DMR", amount, 1);
            t.sender = s.mobile;
            t.recipient = rec.mobile;
            t.name = rec.name;
            t.account = rec.account;
            t.ifsc = rec.ifsc;
            t.bank = rec.bank;
            t.mode = "2".equals(r.get("MODE")) ? "NEFT" : "IMPS";
            t.charge = charge;
            t.extra.put("UTR", String.valueOf(400000000000L + Long.parseLong(t.tid)));
            t.extra.put("senderName", s.name);
            t.extra.put("RNO", rec.rno);
            t.extra.put("REM", "Transaction Successful");
            return ReplacementServer.reply(0, "Transaction Successful, Trn ID " + t.tid).put("BATCHNO", t.tid)
                    .put("BALANCE", money(state.balance)).put("DISCOUNT", money(state.commission)).put("OS", money(state.outstanding));
        });
    }

    private Sender sender(String mobile, String name) {
        Sender s = new Sender();
        s.mobile = mobile;
        s.name = name;
        senders.put(mobile, s);
        return s;
    }

    private int senderIndex(Sender s) {
        return new ArrayList<>(senders.values()).indexOf(s);
    }

    private Recipient recipient(String name, String mobile, Bank bank, String account, String ifsc, int verified) {
        Recipient r = new Recipient();
        r.rno = String.valueOf(++nextRno);
        r.name = name;
        r.mobile = mobile;
        r.bank = bank.name;
        r.account = account;
        r.ifsc = ifsc;
        r.verified = verified;
        return r;
    }

    private static String cm(Map<String, String> r) {
        return r.getOrDefault("CM", "").trim();
    }

    private Bank bank(String id) {
        for (Bank b : banks) if (String.valueOf(b.id).equals(id)) return b;
        return null;
    }

    private static Recipient find(Sender s, String rno) {
        for (Recipient x : s.recipients) if (x.rno.equals(rno)) return x;
        return null;
    }

    private static JSONArray recipients(Sender s) throws Exception {
        JSONArray list = new JSONArray();
        for (Recipient x : s.recipients)
            list.put(new JSONObject().put("RNO", x.rno).put("RID", "R" + x.rno).put("RNM", x.name).put("RMNO", x.mobile)
                    .put("RBNM", x.bank).put("RIFSC", x.ifsc).put("RACNO", x.account).put("ASTATUS", x.verified));
        return list;
    }

    private String lastTransfer(String account) {
        String last = "";
        synchronized (state.transactions) {
            for (ServerState.Transaction t : state.transactions)
                if ("DMR".equals(t.service) && account.equals(t.account))
                    last = t.date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        }
        return last;
    }

    private static BigDecimal limit(Sender s) {
        return s.kyc ? KYC_LIMIT : LIMIT;
    }

    private static BigDecimal amount(Map<String, String> r) {
        try {
            BigDecimal a = new BigDecimal(r.getOrDefault("AMT", "").trim());
            return a.signum() > 0 ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The charge slabs: Rs. 10 up to Rs. 1000, then 1% of the amount. */
    static BigDecimal charge(BigDecimal amount) {
        if (amount.compareTo(new BigDecimal("1000")) <= 0) return new BigDecimal("10.00");
        return amount.multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP);
    }

    /** Why an amount cannot be sent for the sender now, or null. */
    private JSONObject refuse(Sender s, Map<String, String> r) throws Exception {
        BigDecimal amount = amount(r);
        if (amount == null) return ReplacementServer.reply(1, "Invalid Amount");
        if (s.used.add(amount).compareTo(limit(s)) > 0) return ReplacementServer.reply(1, "Amount exceeds the sender's limit");
        if (state.balance.compareTo(amount.add(charge(amount))) < 0) return ReplacementServer.reply(1, "Insufficient Balance");
        return null;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

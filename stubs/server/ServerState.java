/*
 * Stand-in back end (see ReplacementServer): the state it keeps in memory. The member is seeded from
 * member.properties beside this file; balances, transactions, KYC submissions and the OTPs it "sends" change as
 * requests come.
 */
package server;

import java.io.InputStream;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ServerState {

    /** One recorded transaction; status 0 pending, 1 success, 2 failed, 3 refunded, 4 hold. */
    public static class Transaction {
        public String tid, service, sender, recipient, name, account, ifsc, bank, mode, operator;
        public BigDecimal amount = BigDecimal.ZERO, charge = BigDecimal.ZERO;
        public int status;
        public LocalDateTime date = LocalDateTime.now();
        public final Map<String, String> extra = new HashMap<>();
    }

    public final Properties member = new Properties();
    public BigDecimal balance, commission, outstanding;
    public final List<Transaction> transactions = Collections.synchronizedList(new ArrayList<>());
    /** The member's KYC submissions: NAME, MNO, WNO, EMAIL and the photo's size in bytes (PHOTOSIZE). */
    public final List<Map<String, String>> kyc = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextTid = 1000;

    public ServerState() {
        try (InputStream in = ServerState.class.getResourceAsStream("member.properties")) {
            member.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/member.properties", e);
        }
        balance = new BigDecimal(member.getProperty("BALANCE", "0"));
        commission = new BigDecimal(member.getProperty("COMMISSION", "0"));
        outstanding = new BigDecimal(member.getProperty("OUTSTANDING", "0"));
    }

    public boolean signedIn(String mobile, String password) {
        return mobile != null && password != null && mobile.trim().equals(member.getProperty("MOBILENO"))
                && password.trim().equals(member.getProperty("SMSPWD"));
    }

    /** Takes the amount off the balance; false, and nothing taken, when the balance is short. */
    public synchronized boolean debit(BigDecimal amount) {
        if (amount.signum() <= 0 || balance.compareTo(amount) < 0) return false;
        balance = balance.subtract(amount);
        return true;
    }

    public synchronized void credit(BigDecimal amount) {
        balance = balance.add(amount);
    }

    public synchronized Transaction record(String service, BigDecimal amount, int status) {
        Transaction t = new Transaction();
        t.tid = String.valueOf(++nextTid);
        t.service = service;
        t.amount = amount;
        t.status = status;
        transactions.add(t);
        return t;
    }

    public Transaction transaction(String tid) {
        synchronized (transactions) {
            for (Transaction t : transactions) if (t.tid.equals(tid)) return t;
        }
        return null;
    }

    /** "Sends" a new six-digit OTP for the purpose: it is written to the log, and tests read it with otp(). */
    public synchronized String sendOtp(String purpose) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(purpose, otp);
        System.out.println("server: OTP for " + purpose + " is " + otp);
        return otp;
    }

    public synchronized String otp(String purpose) {
        return otps.get(purpose);
    }

    /** True once for the OTP last sent for the purpose. */
    public synchronized boolean checkOtp(String purpose, String otp) {
        String sent = otps.get(purpose);
        if (sent == null || otp == null || !sent.equals(otp.trim())) return false;
        otps.remove(purpose);
        return true;
    }
}

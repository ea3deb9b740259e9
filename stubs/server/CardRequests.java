/*
 * Stand-in back end (see ReplacementServer): the credit-card bill payment requests of CreditCardActivity, and
 * the report of the payments (CreditCardReort).
 * The banks and the cards it knows are read from cards.txt beside this file.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CardRequests {

    final List<String[]> banks = new ArrayList<>();
    final List<String[]> cards = new ArrayList<>();

    CardRequests(ReplacementServer server) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                CardRequests.class.getResourceAsStream("cards.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\\|");
                if (f[0].equals("bank")) banks.add(f);
                else if (f[0].equals("card")) cards.add(f);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/cards.txt", e);
        }
        server.on("CCBPPOGBL", req -> bankList());
        server.on("CCBBV", this::verify);
        server.on("CCBPPOTR", req -> pay(server.state, req));
        server.on("CCBPPOTRP", req -> report(server.state, req));
    }

    private JSONObject bankList() throws Exception {
        JSONArray list = new JSONArray();
        for (String[] b : banks)
            list.put(new JSONObject().put("BANKID", b[1]).put("BANKNAME", b[2]).put("BANKLOGO", b[3]));
        return ReplacementServer.reply(0, list);
    }

    private String[] bank(String id) {
        for (String[] b : banks) if (b[1].equals(id)) return b;
        return null;
    }

    private JSONObject verify(Map<String, String> req) throws Exception {
        for (String[] c : cards)
            if (c[1].equals(req.get("BKID")) && c[2].equals(req.get("ACCNO").trim()))
                return ReplacementServer.reply(0, "Card verified: " + c[3]).put("RNM", c[3]);
        return ReplacementServer.reply(1, "Card not found for this bank");
    }

    private JSONObject pay(ServerState state, Map<String, String> req) throws Exception {
        String[] bank = bank(req.get("BKID"));
        if (bank == null) return ReplacementServer.reply(1, "Please select a valid bank");
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.get("AMT").trim());
        } catch (NumberFormatException e) {
            return ReplacementServer.reply(1, "Invalid amount");
        }
        if (amount.signum() <= 0) return ReplacementServer.reply(1, "Invalid amount");
        if (!state.debit(amount)) return ReplacementServer.reply(1, "Insufficient balance");
        ServerState.Transaction t = state.record("Credit Card Bill", amount, 1);
        t.account = req.get("CRDNO").trim();
        t.name = req.get("CRDNM").trim();
        t.recipient = req.get("CSTMNO").trim();
        t.bank = bank[2];
        return ReplacementServer.reply(0, "Bill of Rs " + amount.toPlainString() + " paid to " + bank[2]
                + " card " + t.account + ". Transaction id " + t.tid);
    }

    /** The payments between the dates FDT and TDT (d/M/yyyy); ST -1 for all, else a status; CRDNO and CSTMNO when given. */
    private JSONObject report(ServerState state, Map<String, String> req) throws Exception {
        LocalDate from, to;
        try {
            from = LocalDate.parse(req.getOrDefault("FDT", ""), DmrReportRequests.DAY);
            to = LocalDate.parse(req.getOrDefault("TDT", ""), DmrReportRequests.DAY);
        } catch (Exception e) {
            return ReplacementServer.reply(1, "Invalid date");
        }
        int status = Integer.parseInt(req.getOrDefault("ST", "-1").trim());
        JSONArray rows = new JSONArray();
        synchronized (state.transactions) {
            for (ServerState.Transaction t : state.transactions) {
                LocalDate day = t.date.toLocalDate();
                if (!"Credit Card Bill".equals(t.service) || day.isBefore(from) || day.isAfter(to)) continue;
                if ((status != -1 && t.status != status) || !DmrReportRequests.matches(req.get("CRDNO"), t.account)
                        || !DmrReportRequests.matches(req.get("CSTMNO"), t.recipient)) continue;
                rows.put(new JSONObject().put("TRNID", t.tid).put("TRNDATE", t.date.format(DmrReportRequests.SHOWN))
                        .put("BANKNAME", t.bank).put("CRDNO", t.account).put("CSTMNO", t.recipient)
                        .put("AMT", t.amount.toPlainString()).put("STATUS", ListRequests.STATUS[t.status]));
            }
        }
        return rows.length() == 0 ? ReplacementServer.reply(1, "No Record Found") : ReplacementServer.reply(0, rows);
    }
}

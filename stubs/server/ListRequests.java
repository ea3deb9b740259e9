/* Stand-in back end (see ReplacementServer): the list screens of the home tiles, voucher cancel, complaints and operator images. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The lists the home tiles open (members under this member, transactions, bill payments, utility categories,
 * vouchers, settlement accounts, top-ups received), cancelling a voucher, a complaint on a transaction, and the
 * operator images (GET OperatorImages/<code>/<service id>.jpg).
 */
class ListRequests {
    static final String[] STATUS = {"Pending", "Success", "Failed", "Refunded", "Hold"};
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    /** Rows kept by this part: field names first, then one row a line. */
    final List<JSONObject> members = rows("FIRM,MCODE,MNAME,MOB,DISC,BAL,DMRBAL",
            "Sharma Telecom,RT1001,Anil Sharma,9811111111,1.50,2500.00,300.00",
            "City Mobiles,RT1002,Rekha Verma,9822222222,1.25,1200.00,0.00");
    final List<JSONObject> vouchers = Collections.synchronizedList(rows("VNO,FIRM,VDATE,AMT,RMK",
            "V5001,Sharma Telecom,01/12/2026,1000.00,Cash deposit",
            "V5002,City Mobiles,03/12/2026,500.00,Bank transfer"));
    final List<JSONObject> accounts = rows("RECID,BANK,ACNAME,ACNO,IFSC",
            "R1,State Bank,Anil Sharma,30001234567,SBIN0000123");
    final List<JSONObject> topups = rows("ODATE,OAMT,PMODE,TDATE,TAMT,FIRM,WALLET",
            "02/12/2026,2000.00,UPI,02/12/2026,2000.00,Head Office,Main Wallet");
    final List<String> utilities = List.of("Electricity", "Gas", "EMI", "Broadband", "Insurance", "Water", "Landline", "Prepaid");

    ListRequests(ReplacementServer server) {
        ServerState state = server.state;
        server.on("GML", req -> ReplacementServer.reply(0, new JSONArray(members)));
        server.on("GVS", req -> ReplacementServer.reply(0, new JSONArray(vouchers)));
        server.on("GSA", req -> ReplacementServer.reply(0, new JSONArray(accounts)));
        server.on("GTRL", req -> ReplacementServer.reply(0, new JSONArray(topups)));
        server.on("GUC", req -> ReplacementServer.reply(0, new JSONArray(utilities)));
        server.on("GTR", req -> ReplacementServer.reply(0, transactions(state, false)));
        server.on("GOR", req -> ReplacementServer.reply(0, transactions(state, true)));
        server.on("DVE", req -> {
            synchronized (vouchers) {
                for (JSONObject v : vouchers)
                    if (v.getString("VNO").equals(req.get("VNO"))) {
                        vouchers.remove(v);
                        return ReplacementServer.reply(0, "Voucher " + req.get("VNO") + " cancelled");
                    }
            }
            return ReplacementServer.reply(1, "Voucher not found");
        });
        server.on("CMPL", req -> {
            ServerState.Transaction t = state.transaction(req.get("TRNNO"));
            if (t == null) return ReplacementServer.reply(1, "Transaction not found");
            if (req.getOrDefault("REMARKS", "").isBlank()) return ReplacementServer.reply(1, "Please Enter Remarks");
            t.extra.put("COMPLAINT", req.get("REMARKS"));
            return ReplacementServer.reply(0, "Complaint registered for transaction " + t.tid);
        });
        server.onGet("/OperatorImages/", path -> {
            String serviceId = path.substring(path.lastIndexOf('/') + 1).replace(".jpg", "");
            synchronized (state.transactions) {
                for (ServerState.Transaction t : state.transactions)
                    if (serviceId.equals(t.extra.get("SID"))) return image(t.service);
            }
            return null;
        });
    }

    /** The recorded transactions, newest first: bill payments (service naming a bill) or the others. */
    static JSONArray transactions(ServerState state, boolean bills) throws Exception {
        JSONArray rows = new JSONArray();
        synchronized (state.transactions) {
            for (int i = state.transactions.size() - 1; i >= 0; i--) {
                ServerState.Transaction t = state.transactions.get(i);
                if (t.service.toLowerCase().contains("bill") != bills) continue;
                BigDecimal discP = new BigDecimal(t.extra.getOrDefault("DISCP", "0"));
                rows.put(new JSONObject().put("TRNNO", t.tid).put("TRNDATE", t.date.format(DATE))
                        .put("CMOB", t.recipient == null ? "" : t.recipient).put("SNAME", t.service)
                        .put("AMT", t.amount.toPlainString()).put("OPRID", t.extra.getOrDefault("OPRID", ""))
                        .put("SMSG", t.extra.getOrDefault("MSG", "")).put("STYPE", t.extra.getOrDefault("STYPE", ""))
                        .put("OPRI", t.operator == null ? "" : t.operator).put("SID", t.extra.getOrDefault("SID", ""))
                        .put("STATUS", STATUS[t.status]).put("RTDP", discP.toPlainString())
                        .put("RTDR", t.amount.multiply(discP).movePointLeft(2).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()));
            }
        }
        return rows;
    }

    /** A small picture for an operator: a square coloured from its name. */
    static byte[] image(String name) throws Exception {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    static List<JSONObject> rows(String fields, String... lines) {
        String[] keys = fields.split(",");
        List<JSONObject> rows = new ArrayList<>();
        for (String line : lines) {
            Map<String, String> row = new HashMap<>();
            String[] values = line.split(",");
            for (int i = 0; i < keys.length; i++) row.put(keys[i], values[i]);
            rows.add(new JSONObject(row));
        }
        return rows;
    }
}

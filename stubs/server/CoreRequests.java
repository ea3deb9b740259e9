/* Stand-in back end (see ReplacementServer): sign-in, the wallet (balance, redeem commission), the KYC upload and the pattern list. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

class CoreRequests {
    private static final String[] PROFILE = {"MEMBERID", "MEMBERCODE", "FIRSTNAME", "LASTNAME", "BIRTHDATE", "FIRM", "FIRMEMAIL",
            "FIRMADDRESS", "FIRMCITY", "PATTERN", "PARENTFIRM", "AADHARNO", "PANCARDNO", "MEMBERTYPE", "RTLEVEL", "DMR", "SPTP", "RIGHTS", "VERSION"};

    CoreRequests(ReplacementServer server) {
        ServerState state = server.state;
        // Wrong credentials never reach here: requests carrying SMSPWD are checked centrally.
        server.on("LOGIN", req -> {
            JSONObject resp = wallet(state, ReplacementServer.reply(0, "Login Successful"));
            for (String key : PROFILE) resp.put(key, state.member.getProperty(key, ""));
            return resp;
        });
        server.on("GB", req -> wallet(state, ReplacementServer.reply(0, "Balance")));
        server.on("RDD", req -> {
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.getOrDefault("AMOUNT", "")).setScale(2, java.math.RoundingMode.HALF_UP);
            } catch (NumberFormatException e) {
                return ReplacementServer.reply(1, "Invalid Amount");
            }
            if (!"DISCOUNT".equals(req.get("FROMWALLET")) || !"BALANCE".equals(req.get("TOWALLET")))
                return ReplacementServer.reply(1, "Invalid Wallet");
            synchronized (state) {
                if (amount.signum() <= 0) return ReplacementServer.reply(1, "Amount must be greater than 0");
                if (amount.compareTo(state.commission) > 0) return ReplacementServer.reply(1, "Insufficient discount balance");
                state.commission = state.commission.subtract(amount);
                state.credit(amount);
                state.record("Redeem Discount", amount, 1);
                return wallet(state, ReplacementServer.reply(0, "Rs. " + amount + " redeemed to your balance"));
            }
        });
        server.on("KYCU", req -> {
            byte[] photo;
            try {
                photo = Base64.getDecoder().decode(req.getOrDefault("PHOTO", ""));
            } catch (IllegalArgumentException e) {
                photo = new byte[0];
            }
            if (photo.length == 0) return ReplacementServer.reply(1, "KYC photo is missing");
            Map<String, String> kyc = new LinkedHashMap<>();
            for (String key : new String[]{"NAME", "MNO", "WNO", "EMAIL"}) kyc.put(key, req.getOrDefault(key, ""));
            kyc.put("PHOTOSIZE", String.valueOf(photo.length));
            state.kyc.add(kyc);
            return ReplacementServer.reply(0, "KYC submitted");
        });
        server.on("GPL", req -> {
            JSONArray rows = new JSONArray();
            for (String p : state.member.getProperty("PATTERNS", "").split(",")) {
                String[] idName = p.split(":", 2);
                if (idName.length == 2) rows.put(new JSONObject().put("PATTERNID", idName[0].trim()).put("PATTERNNAME", idName[1].trim()));
            }
            return rows.length() == 0 ? ReplacementServer.reply(1, "No Pattern Found") : ReplacementServer.reply(0, rows);
        });
    }

    /** The reply with the member's current BALANCE, DISCOUNT (commission) and OUTSTANDING. */
    private static JSONObject wallet(ServerState state, JSONObject resp) throws Exception {
        synchronized (state) {
            return resp.put("BALANCE", state.balance.toPlainString()).put("DISCOUNT", state.commission.toPlainString())
                    .put("OUTSTANDING", state.outstanding.toPlainString());
        }
    }
}

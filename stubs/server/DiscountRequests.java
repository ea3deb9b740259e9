/*
 * Stand-in back end (see ReplacementServer): the service list, discount matrix and discount slab requests of
 * DiscountMatrix and AdapterMTDiscountMatrix, computed from discount.txt beside this file and the member's
 * patterns (PATTERNS, id:name, and the member's own PATTERN by name) in member.properties.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DiscountRequests {

    final List<String[]> services = new ArrayList<>(), rows = new ArrayList<>(), slabs = new ArrayList<>();
    final ServerState state;

    DiscountRequests(ReplacementServer server) {
        state = server.state;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                DiscountRequests.class.getResourceAsStream("discount.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\\|");
                switch (f[0]) {
                    case "service" -> services.add(f);
                    case "row" -> rows.add(f);
                    case "slab" -> slabs.add(f);
                    default -> { }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/discount.txt", e);
        }
        server.on("GSL", req -> serviceList());
        server.on("GDM", this::matrix);
        server.on("GDSP", this::slabs);
    }

    /** The pattern a request names; 0 or none stands for the member's own pattern. */
    private String pattern(String id) {
        if (id != null && !id.trim().isEmpty() && !id.trim().equals("0")) return id.trim();
        for (String p : state.member.getProperty("PATTERNS", "").split(","))
            if (p.split(":", 2)[1].trim().equals(state.member.getProperty("PATTERN"))) return p.split(":", 2)[0].trim();
        return "";
    }

    private String patternName(String id) {
        for (String p : state.member.getProperty("PATTERNS", "").split(","))
            if (p.split(":", 2)[0].trim().equals(id)) return p.split(":", 2)[1].trim();
        return "";
    }

    private JSONObject serviceList() throws Exception {
        JSONArray list = new JSONArray();
        for (String[] s : services) list.put(new JSONObject().put("STID", s[1]).put("STNAME", s[2]));
        return ReplacementServer.reply(0, "").put("STLIST", list);
    }

    private JSONObject matrix(Map<String, String> req) throws Exception {
        String pattern = pattern(req.get("PATID"));
        String type = req.getOrDefault("STID", "").trim();
        if (patternName(pattern).isEmpty()) return ReplacementServer.reply(1, "Pattern not found");
        JSONArray list = new JSONArray();
        for (String[] r : rows)
            if (r[1].equals(pattern) && (type.isEmpty() || r[2].equals(type)))
                list.put(new JSONObject().put("SN", r[3]).put("DP", r[4]).put("DT", r[5]));
        if (list.length() == 0) return ReplacementServer.reply(1, "No discount found for " + patternName(pattern));
        return ReplacementServer.reply(0, list);
    }

    private JSONObject slabs(Map<String, String> req) throws Exception {
        String pattern = pattern(req.get("PATID"));
        String service = req.getOrDefault("SNAME", "").trim();
        JSONArray list = new JSONArray();
        for (String[] s : slabs)
            if (s[1].equals(pattern) && s[2].equalsIgnoreCase(service))
                list.put(new JSONObject().put("SN", s[2]).put("MINAMT", s[3]).put("MAXAMT", s[4]).put("DP", s[5])
                        .put("DR", s[6]).put("SPNAME", patternName(pattern)));
        if (list.length() == 0) return ReplacementServer.reply(1, "No slab found for " + service);
        return ReplacementServer.reply(0, list);
    }
}

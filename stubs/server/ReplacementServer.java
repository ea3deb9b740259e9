/*
 * Stand-in for the app's back end: the SOAP web services (AppService.asmx, DMRService.asmx) that every screen posts
 * its <MRREQ> request to cannot be had, so this small working replacement answers them. It is a plain JDK HTTP
 * server on 127.0.0.1 that reads the envelope BasePage.soapRequestdata makes, dispatches on REQTYPE and answers
 * {"MRRESP":{...}} inside a SOAP envelope, computed from the state it keeps in memory (ServerState).
 * Each part of the app registers its request types in its own class (CoreRequests, DmrcmnRequests, ...).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {

    /** Answers one request: the MRREQ fields by tag name, unescaped. Returns the MRRESP object. */
    public interface Handler {
        JSONObject handle(Map<String, String> req) throws Exception;
    }

    /** Answers a plain HTTP GET under the given path (images and the like): the bytes, or null for 404. */
    public interface Download {
        byte[] get(String path) throws Exception;
    }

    private static final Pattern MRREQ = Pattern.compile("<MRREQ>(.*)</MRREQ>", Pattern.DOTALL);
    private static final Pattern FIELD = Pattern.compile("<([A-Za-z0-9_]+)>(.*?)</\\1>", Pattern.DOTALL);

    public final ServerState state = new ServerState();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Download> downloads = new ConcurrentHashMap<>();
    private final HttpServer http;
    /** When set, every POST is answered with this text as it stands, in place of the envelope (a broken reply). */
    public volatile String brokenReply;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        new CoreRequests(this);
        new CardRequests(this);
        new DiscountRequests(this);
        new ListRequests(this);
        new DmrcmnRequests(this);
        new DmrReportRequests(this);
        new RpaRequests(this);
        http.start();
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static ReplacementServer start() throws IOException {
        return new ReplacementServer(0);
    }

    /** The base address the app's CommonSettingGeSe URL setting takes, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String reqType, Handler handler) {
        handlers.put(reqType, handler);
    }

    public void onGet(String pathPrefix, Download download) {
        downloads.put(pathPrefix, download);
    }

    /** The SOAP request's MRREQ fields, in order, with XML entities undone. */
    private static Map<String, String> fields(String body) {
        Map<String, String> req = new LinkedHashMap<>();
        Matcher m = MRREQ.matcher(body);
        if (!m.find()) return req;
        Matcher f = FIELD.matcher(m.group(1));
        while (f.find()) req.put(f.group(1), unescape(f.group(2)));
        return req;
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    public static JSONObject reply(int stcode, Object stmsg) throws Exception {
        return new JSONObject().put("STCODE", stcode).put("STMSG", stmsg);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/soap+xml; charset=utf-8";
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                out = null;
                String path = ex.getRequestURI().getPath();
                for (Map.Entry<String, Download> d : downloads.entrySet())
                    if (path.startsWith(d.getKey())) out = d.getValue().get(path);
                if (out == null) { out = new byte[0]; status = 404; }
                type = "application/octet-stream";
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                out = (brokenReply != null ? brokenReply : envelope(answer(fields(body)))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope("{\"MRRESP\":{\"STCODE\":1,\"STMSG\":\"Server error\"}}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The JSON text of the reply to one request. */
    public String answer(Map<String, String> req) throws Exception {
        String type = req.get("REQTYPE");
        System.out.println("server: " + req);
        Handler h = type == null ? null : handlers.get(type);
        JSONObject resp;
        if (h == null) resp = reply(1, "Unknown request " + type);
        else if (req.containsKey("SMSPWD") && !state.signedIn(req.get("MOBILENO"), req.get("SMSPWD")))
            resp = reply(1, "Invalid mobile number or password");
        else resp = h.handle(req);
        return new JSONObject().put("MRRESP", resp).toString();
    }

    private static String envelope(String json) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap12:Body><Response xmlns=\"http://tempuri.org/\"><Result>" + json + "</Result></Response></soap12:Body></soap12:Envelope>";
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer s = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Replacement server at " + s.url());
    }
}

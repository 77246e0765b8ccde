// Stands in for the promoted-apps server, which can't be had here. It serves the lists held in
// apps.json beside this file, GET <base>/app_link/<list>/<app id>, and records the registrations
// posted to <base>/Gstore/apps. It listens on a free port of 127.0.0.1 only.
package promoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoServer {
    /** Each registration received: {app_id, device_token}. */
    public final List<String[]> registrations = new CopyOnWriteArrayList<>();
    private final JSONObject data;
    private final HttpServer server;

    /** Reads the data file (path from the project's base folder) and starts serving it. */
    public PromoServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/promoserver/apps.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL for AppConfig.apiBaseUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        List<String> path = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getPath().split("/")) {
            if (!segment.isEmpty()) path.add(segment);
        }
        int at = path.indexOf("app_link");
        String answer = null;
        if (exchange.getRequestMethod().equals("GET") && at >= 0 && path.size() == at + 3) {
            JSONArray apps = data.optJSONObject("lists").optJSONArray(path.get(at + 1));
            answer = apps == null ? "{\"status\":false}" : "{\"status\":true,\"privacy_link\":"
                    + JSONObject.quote(data.optString("privacy_link")) + ",\"ac_link\":"
                    + JSONObject.quote(data.optString("ac_link")) + ",\"data\":" + apps + "}";
        } else if (exchange.getRequestMethod().equals("POST") && String.join("/", path).endsWith("Gstore/apps")) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            boolean ok = form.containsKey("app_id") && form.containsKey("device_token");
            if (ok) registrations.add(new String[]{form.get("app_id"), form.get("device_token")});
            answer = "{\"status\":" + ok + "}";
        }
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

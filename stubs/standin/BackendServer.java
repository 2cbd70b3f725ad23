// Stand-in for the app's backend (SingleTon.MAIN_URL), which can't be had here: an HTTP server on
// 127.0.0.1 for the three order endpoints the app calls, taking form parameters as Volley sends
// them. The orders it starts with come from a JSON file (an array of orders, each with its pkId).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class BackendServer {
    public final List<JSONObject> orders = new ArrayList<>();
    public final List<Map<String, String>> placedOrders = new ArrayList<>();
    private final HttpServer server;

    // Port 0 takes a free port.
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void load(File ordersFile) throws IOException, JSONException {
        JSONArray array = new JSONArray(new String(Files.readAllBytes(ordersFile.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < array.length(); i++) {
            orders.add(array.getJSONObject(i));
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                params.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try {
            if (path.endsWith("/order/fetch-completed-order")) {
                answer = completedOrders(params);
            } else if (path.endsWith("/order/create")) {
                answer = createOrder(params);
            } else if (path.endsWith("/order/order-placed")) {
                answer = missing(params, "likeRequested", "pkId");
                if (answer == null) {
                    placedOrders.add(params);
                    answer = new JSONObject().put("code", 200).put("msg", "Order recorded");
                }
            } else {
                answer = new JSONObject().put("code", 404).put("msg", "No such endpoint: " + path);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject completedOrders(Map<String, String> params) throws JSONException {
        JSONObject answer = missing(params, "pkId");
        if (answer != null) {
            return answer;
        }
        JSONArray completed = new JSONArray();
        for (JSONObject order : orders) {
            if (order.getString("pkId").equals(params.get("pkId"))
                    && order.getInt("likedCount") >= order.getInt("likeRequested")) {
                completed.put(new JSONObject().put("data", order));
            }
        }
        return new JSONObject().put("code", 200).put("data", new JSONObject().put("orders", completed));
    }

    private JSONObject createOrder(Map<String, String> params) throws JSONException {
        JSONObject answer = missing(params, "likeRequested", "mediaId", "mediaURL", "publicMediaId", "pkId");
        if (answer != null) {
            return answer;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = format.format(new Date());
        JSONObject order = new JSONObject(params).put("likeRequested", Integer.parseInt(params.get("likeRequested")))
                .put("likedCount", 0).put("createdAt", now).put("updatedAt", now);
        orders.add(order);
        return new JSONObject().put("code", 200).put("msg", "Your order for " + params.get("likeRequested") + " likes has been placed");
    }

    // The answer for a request that lacks one of the names, or null when it has them all.
    private static JSONObject missing(Map<String, String> params, String... names) throws JSONException {
        for (String name : names) {
            if (params.get(name) == null || params.get(name).isEmpty()) {
                return new JSONObject().put("code", 400).put("msg", "Missing parameter: " + name);
            }
        }
        return null;
    }
}

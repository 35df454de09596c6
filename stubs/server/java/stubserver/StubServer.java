/*
 * Every request except /ad.png is logged under its path with its form parameters before the reply
 * is built, even one to an unknown path that then gets 404. Replies start with errcode 0.
 * getCategory copies the category's fields from data.json, or sets errcode 1 when the category is
 * unknown. findClassTabbar answers redDot when a type parameter is sent and isShow otherwise.
 * getAdList filters the ads by pageType and categoryid and prefixes each imgUrl with this server's
 * own url.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had here: it answers the endpoints the app calls
 * from the data file stubs/server/data.json and the request's form parameters, keeps every
 * request it is sent, and serves the ads' placeholder image stubs/server/ad.png. It listens on
 * the loopback address only.
 */
public class StubServer {
    private static final File DIR = new File("stubs/server");
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, List<Map<String, String>>> received = Collections.synchronizedMap(new HashMap<>());

    private StubServer(int port) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on the port, or on a free one for 0.
     */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /**
     * The form parameters of each request sent to the path, oldest first.
     */
    public List<Map<String, String>> received(String path) {
        return received.getOrDefault(path, Collections.emptyList());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/ad.png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(DIR, "ad.png").toPath()));
            return;
        }
        Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        received.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<>())).add(params);
        JsonObject category = data.getAsJsonObject("categories").getAsJsonObject(String.valueOf(params.get("categoryId")));
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", 0);
        switch (path) {
            case "/exam/getCategory":
                if (category == null) {
                    reply.addProperty("errcode", 1);
                } else {
                    category.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
                }
                break;
            case "/exam/findClassTabbar":
                if (params.containsKey("type")) {
                    JsonArray users = data.getAsJsonObject("redDot").getAsJsonArray(params.get("categoryId"));
                    boolean dot = users != null && users.contains(new Gson().toJsonTree(params.get("uid")));
                    reply.addProperty("redDot", dot ? "1" : "0");
                } else {
                    reply.addProperty("isShow", category == null ? "0" : category.get("isShow").getAsString());
                }
                break;
            case "/userInfo/getAdList":
                JsonArray list = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("ads")) {
                    JsonObject ad = element.getAsJsonObject().deepCopy();
                    if (ad.get("pageType").getAsString().equals(params.get("pageType"))
                            && ad.get("categoryId").getAsString().equals(params.get("categoryid"))) {
                        ad.addProperty("imgUrl", url() + ad.get("imgUrl").getAsString());
                        list.add(ad);
                    }
                }
                reply.add("list", list);
                break;
            case "/userInfo/addAdRecord":
            case "/index/addGIOMsg":
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        send(exchange, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

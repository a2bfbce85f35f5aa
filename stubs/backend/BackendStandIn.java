// Stand-in for the app's backend, whose API host can't be reached here: a small HTTP server on
// this machine's loopback that serves, from data.json, what the app fetches through AppConfig's
// URLs (categories, category pages, search, live list), the images and videos they name, and the
// remote config values (/config).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers every request from the data object alone and keeps nothing between requests. Its media
 * are made when asked for: each image is a solid-colour PNG worked out from the photo id, and each
 * video is repeated text, so neither is a real photo or video.
 */
public class BackendStandIn {
    public static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final JSONObject data;
    private final String base;

    /**
     * Starts serving data on the loopback port given (0: any free one).
     */
    public BackendStandIn(JSONObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The contents of data.json.
     */
    public static JSONObject defaultData() throws IOException, JSONException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("data.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * The base URL that AppConfig.setApiHost takes.
     */
    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/config")) {
                send(exchange, 200, "application/json", data.getJSONObject("config").toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/thumbnail")) {
                json(exchange, categoryList());
            } else if (path.equals("/category")) {
                json(exchange, categoryPage(query.get("name"), Integer.parseInt(query.get("page"))));
            } else if (path.equals("/search")) {
                json(exchange, search(query.get("query")));
            } else if (path.equals("/live")) {
                json(exchange, liveList());
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", image(path));
            } else if (path.startsWith("/videos/") && path.endsWith(".mp4")) {
                // The body is the path's text repeated 64 times, so despite the video/mp4 type it
                // is not an MP4 stream that a player can decode.
                send(exchange, 200, "video/mp4", ("placeholder video " + path + "\n").repeat(64).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject categoryList() throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (category.optBoolean("listed", true)) {
                String name = category.getString("name");
                list.put(new JSONObject().put("category", name).put("urls", imageUrl(name + 0, "small")));
            }
        }
        return new JSONObject().put("data", list);
    }

    /**
     * Page n (from 1) of the category's images; past the end, or for an unknown name, an empty
     * array.
     */
    private JSONObject categoryPage(String name, int page) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject category = category(name);
        int count = category == null ? 0 : category.getInt("images");
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(count, page * PAGE_SIZE); i++) {
            list.put(new JSONObject().put("category", name).put("urls", urls(name + i)));
        }
        return new JSONObject().put("data", list);
    }

    /**
     * One group holding the images of every category whose name holds the term; an empty group
     * where none does.
     */
    private JSONObject search(String term) throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            String name = category.getString("name");
            if (name.contains(term.toLowerCase())) {
                for (int j = 0; j < category.getInt("images"); j++) {
                    found.put(new JSONObject().put("urls", urls(name + j)));
                }
            }
        }
        return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("data", found)));
    }

    private JSONObject liveList() throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < data.getInt("live"); i++) {
            list.put(new JSONObject().put("url", base + "videos/live" + i + ".mp4").put("thumbnail", imageUrl("live" + i, "thumb")));
        }
        return new JSONObject().put("data", list);
    }

    private JSONObject category(String name) throws JSONException {
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("name").equals(name)) {
                return categories.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject urls(String id) throws JSONException {
        return new JSONObject().put("small", imageUrl(id, "small")).put("regular", imageUrl(id, "regular")).put("full", imageUrl(id, "full"));
    }

    /**
     * The app names a favourite's file after the text between "photo-" and the next "-".
     */
    private String imageUrl(String id, String size) {
        return base + "images/photo-" + id + "-" + size + ".png";
    }

    /**
     * A solid PNG whose colour comes from the photo id in the path, so every size of one photo
     * looks the same.
     */
    private static byte[] image(String path) throws IOException {
        String id = path.substring(path.indexOf("photo-") + 6, path.lastIndexOf('-'));
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = id.hashCode() & 0xFFFFFF;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void json(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}

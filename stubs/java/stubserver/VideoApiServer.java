/*
 * Stand-in for the video API server, which can't be had here. It answers every ApiInterface call
 * (form POSTs with the token) and VideoApi's two GETs from the catalogue file stubs/catalogue.json,
 * and serves the video and thumbnail files of stubs/media that the catalogue lists.
 * Run it by hand: mvn compile exec:java@server (on the port of the app's api.url setting)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class VideoApiServer {
    static final int PAGE_SIZE = 10;
    private static final String JSON = "application/json";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final File mediaDir;
    private final String token;
    private final JsonArray languages;
    private final JsonArray categories;
    private final List<JsonObject> videos = new ArrayList<>();

    public VideoApiServer(File stubsDir, int port) throws IOException {
        JsonObject catalogue;
        try (Reader reader = Files.newBufferedReader(new File(stubsDir, "catalogue.json").toPath())) {
            catalogue = gson.fromJson(reader, JsonObject.class);
        }
        mediaDir = new File(stubsDir, "media");
        token = catalogue.get("token").getAsString();
        languages = catalogue.getAsJsonArray("languages");
        categories = catalogue.getAsJsonArray("categories");
        catalogue.getAsJsonArray("videos").forEach(video -> videos.add(video.getAsJsonObject()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL of the API, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        if ("GET".equals(exchange.getRequestMethod())) {
            if (path.length == 2 && path[0].equals("media")) {
                File file = new File(mediaDir, path[1]);
                send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0], "application/octet-stream");
            } else if (path.length >= 2 && (path[1].equals("created") || path[1].equals("downloads"))) {
                send(exchange, 200, gson.toJson(videoApiPage(path[1], parsePage(path[0]))).getBytes(StandardCharsets.UTF_8), JSON);
            } else {
                send(exchange, 404, new byte[0], JSON);
            }
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject answer = token.equals(form.get("token")) ? answer(path[0], form) : null;
        if (answer == null) {
            answer = new JsonObject();
            answer.addProperty("success", 0);
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), JSON);
    }

    /** The answer of one ApiInterface call, or null for an unknown call, id or empty page. */
    private JsonObject answer(String call, Map<String, String> form) {
        int page = parsePage(form.get("page"));
        switch (call) {
            case "getLanguage":
                return success(languages);
            case "getCategory":
                return success(categories);
            case "getLanguageCategoryWise":
                return videoList(select(v -> field(v, "language").equals(form.get("language_Id")), null), page);
            case "categoryWiseVideo":
                return videoList(select(v -> field(v, "category").equals(form.get("category_Id")), null), 0);
            case "getTrandingVideosCategory":
                return videoList(select(v -> true, "views"), page);
            case "VideoViewIncrement":
                return increment(form.get("video_Id"), "views");
            case "videoDownloadIncrement":
                return increment(form.get("video_Id"), "downloads");
            default:
                return null;
        }
    }

    private JsonObject increment(String videoId, String counter) {
        List<JsonObject> found = select(v -> field(v, "id").equals(videoId), null);
        if (found.isEmpty()) {
            return null;
        }
        JsonObject video = found.get(0);
        video.addProperty(counter, String.valueOf(Long.parseLong(field(video, counter)) + 1));
        return videoList(found, 0);
    }

    /** The catalogue's videos that match, in catalogue order or by a count, highest first. */
    private List<JsonObject> select(Predicate<JsonObject> filter, String orderBy) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : videos) {
            if (filter.test(video)) found.add(video);
        }
        if (orderBy != null) {
            found.sort(Comparator.comparingLong((JsonObject v) -> Long.parseLong(field(v, orderBy))).reversed());
        }
        return found;
    }

    /** One page (from 1) of the videos as the app's VideoModelss, or all of them for page 0. */
    private JsonObject videoList(List<JsonObject> found, int page) {
        JsonArray data = new JsonArray();
        for (JsonObject video : page(found, page)) {
            JsonObject item = new JsonObject();
            JsonObject category = byId(categories, "category_Id", field(video, "category"));
            JsonObject language = byId(languages, "language_Id", field(video, "language"));
            item.addProperty("video_Id", field(video, "id"));
            item.addProperty("video_title", field(video, "title"));
            item.addProperty("video_url", url() + "media/" + field(video, "file"));
            item.addProperty("video_thumb", url() + "media/" + field(video, "thumb"));
            item.addProperty("video_view", field(video, "views"));
            item.addProperty("video_download", field(video, "downloads"));
            item.addProperty("video_like", field(video, "likes"));
            item.addProperty("category_Id", field(video, "category"));
            item.addProperty("category_name", field(category, "category_name"));
            item.addProperty("category_logo", url() + "media/" + field(category, "category_logo"));
            item.addProperty("language_Id", field(video, "language"));
            item.addProperty("language", field(language, "language"));
            data.add(item);
        }
        return data.size() == 0 ? null : success(data);
    }

    /** VideoApi's pages: newest first, or most downloaded first, as its VideoModel. */
    private List<Map<String, String>> videoApiPage(String order, int page) {
        List<JsonObject> found = order.equals("created") ? select(v -> true, null) : select(v -> true, "downloads");
        if (order.equals("created")) {
            found.sort(Comparator.comparing((JsonObject v) -> field(v, "created")).reversed());
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonObject video : page(found, page)) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("id", field(video, "id"));
            item.put("title", field(video, "title"));
            item.put("video", url() + "media/" + field(video, "file"));
            item.put("image", url() + "media/" + field(video, "thumb"));
            item.put("thumbnail", url() + "media/" + field(video, "thumb"));
            item.put("extension", field(video, "file").substring(field(video, "file").lastIndexOf('.') + 1));
            list.add(item);
        }
        return list;
    }

    private static <T> List<T> page(List<T> list, int page) {
        if (page == 0) return list;
        int from = (page - 1) * PAGE_SIZE;
        return page < 0 || from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    private static JsonObject success(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 1);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject byId(JsonArray array, String key, String id) {
        for (int i = 0; i < array.size(); i++) {
            if (field(array.get(i).getAsJsonObject(), key).equals(id)) return array.get(i).getAsJsonObject();
        }
        return new JsonObject();
    }

    private static String field(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static int parsePage(String page) {
        try {
            return page == null ? 1 : Integer.parseInt(page);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : new java.net.URL(com.draletia.apiclient.ApiClient.BASE_URL).getPort();
        VideoApiServer server = new VideoApiServer(new File(args.length > 1 ? args[1] : "stubs"), port);
        System.out.println("video API stand-in at " + server.url());
    }
}

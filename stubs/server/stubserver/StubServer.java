package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (base URL https://www.service.example/) and for the hosts it names
 * for media and pages (stubs/hosts maps them all to 127.0.0.1). Answers the API with
 * {code, data, message} built from stubs/data/api and each request's parameters, and serves the
 * files the app fetches from stubs/data/www, or one placeholder per file kind from stubs/data/files.
 * Feedback it is sent is appended to target/stub-server/feedback.jsonl.
 */
public final class StubServer {
    static final String MEDIA = "http://static.example/";
    static final Path DATA = Paths.get(System.getProperty("stub.data", "stubs/data"));
    public static final Path FEEDBACK = Paths.get("target", "stub-server", "feedback.jsonl");
    static final Gson GSON = new Gson();
    private static HttpServer server;
    /** Raw query of the last API request, as the app's SignatureInterceptor left it. */
    public static volatile String lastQuery;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on http://127.0.0.1:80/ (data " + DATA.toAbsolutePath() + ")");
    }

    /**
     * Starts the server once per class loader; later calls do nothing. A copy loaded by another test
     * sandbox hands the port over (so that this copy's lastQuery is the one kept); when the port is
     * taken by another process (one started by hand), that one keeps serving.
     */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        Object other = System.getProperties().get(HttpServer.class);
        if (other != null) ((HttpServer) other).stop(0);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 16);
        } catch (BindException e) {
            System.err.println("stub server: port 80 in use, using the server already there");
            return;
        }
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StubServer::handle);
        server.start();
        System.getProperties().put(HttpServer.class, server);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            Object data = null;
            String error = null;
            switch (path) {
                case "/phonetic/app/config":
                    data = json("config.json");
                    break;
                case "/phonetic/app/newversion": {
                    JsonObject update = json("newversion.json").getAsJsonObject();
                    boolean older = compareVersions(q.getOrDefault("appversion", ""), update.get("new_version").getAsString()) < 0;
                    update.addProperty("has_new", older ? 1 : 0);
                    data = update;
                    break;
                }
                case "/phonetic/app/dailySentence": {
                    // one sentence a day, the day taken from the request's own timestamp
                    JsonArray all = json("sentences.json").getAsJsonArray();
                    long day = Long.parseLong(q.getOrDefault("timestamp", "" + System.currentTimeMillis())) / 86_400_000L;
                    data = all.get((int) (day % all.size()));
                    break;
                }
                case "/phonetic/feedback/info": {
                    Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    if (!"POST".equals(ex.getRequestMethod()) || form.getOrDefault("content", "").isEmpty()) {
                        error = "content required";
                        break;
                    }
                    form.put("channel", q.get("channel"));
                    form.put("appversion", q.get("appversion"));
                    Files.createDirectories(FEEDBACK.getParent());
                    Files.writeString(FEEDBACK, GSON.toJson(form) + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    data = "feedback received";
                    break;
                }
                case "/phonetic/info/video":
                    if (q.containsKey("id")) data = MEDIA + "phonetic/video/" + Integer.parseInt(q.get("id")) + ".mp4";
                    else error = "id required";
                    break;
                case "/phonetic/practise/info":
                case "/phonetic/exam/info": {
                    if (!q.containsKey("phonetic_id")) {
                        error = "phonetic_id required";
                        break;
                    }
                    int id = Integer.parseInt(q.get("phonetic_id"));
                    boolean exam = path.contains("exam");
                    JsonObject byId = json(exam ? "exam.json" : "practise.json").getAsJsonObject();
                    // ids without their own entry get the general set
                    JsonArray list = byId.getAsJsonArray(byId.has("" + id) ? "" + id : "default");
                    for (JsonElement e : list) {
                        JsonObject item = e.getAsJsonObject();
                        if (exam) {
                            // a listening question plays its (first) right choice
                            JsonObject a = item.getAsJsonObject("a");
                            String word = a.getAsJsonArray("choices").get(a.getAsJsonArray("right").get(0).getAsInt() - 1).getAsString();
                            if (item.get("type").getAsInt() == 1) item.getAsJsonObject("q").addProperty("audio", audioUrl(word, "en"));
                        } else {
                            JsonObject d = item.getAsJsonObject("data");
                            JsonObject knowledge = new JsonObject();
                            knowledge.addProperty("pdf", MEDIA + "phonetic/knowledge/" + id + "_" + item.get("type") + ".png");
                            d.add("knowledge", knowledge);
                            if (d.has("list")) for (JsonElement el : d.getAsJsonArray("list")) {
                                JsonObject example = el.getAsJsonObject();
                                example.addProperty("audio", audioUrl(example.get("content").getAsString().replace("#", ""), "en"));
                            }
                        }
                    }
                    data = list;
                    break;
                }
                case "/word/you_dao_word/audioList": {
                    if (!q.containsKey("words")) {
                        error = "words required";
                        break;
                    }
                    JsonArray list = new JsonArray();
                    for (String word : q.get("words").split(",")) {
                        if (word.trim().isEmpty()) continue;
                        JsonObject bean = new JsonObject();
                        bean.addProperty("id", list.size() + 1);
                        bean.addProperty("word", word);
                        bean.addProperty("en_audio_url", audioUrl(word.trim(), q.getOrDefault("lang", "en")));
                        list.add(bean);
                    }
                    data = list;
                    break;
                }
                default:
                    serveFile(ex, path);
                    return;
            }
            lastQuery = ex.getRequestURI().getRawQuery();
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", error == null ? 200 : 400);
            body.put("data", data);
            body.put("message", error == null ? "success" : error);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    /** A file under www/ by its path, else the placeholder of its kind (audio, video, image, apk). */
    static void serveFile(HttpExchange ex, String path) throws IOException {
        Path file = DATA.resolve("www").resolve(path.substring(1)).normalize();
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = "text/html; charset=utf-8";
        if (!file.startsWith(DATA.resolve("www")) || !Files.isRegularFile(file)) {
            String[] kind = ext.matches("mp3|wav|m4a") ? new String[]{"audio.mp3", "audio/mpeg"}
                    : ext.equals("mp4") ? new String[]{"video.mp4", "video/mp4"}
                    : ext.matches("png|jpe?g|webp|gif") ? new String[]{"image.png", "image/png"}
                    : ext.equals("apk") ? new String[]{"update.apk", "application/vnd.android.package-archive"} : null;
            if (kind == null) {
                send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            file = DATA.resolve("files").resolve(kind[0]);
            type = kind[1];
        }
        byte[] bytes = Files.readAllBytes(file);
        // media players and caches ask for byte ranges
        Matcher range = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (range.matches() && !range.group(1).isEmpty()) {
            int from = Math.min(Integer.parseInt(range.group(1)), bytes.length);
            int to = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(range.group(2)), bytes.length - 1);
            String total = "bytes " + from + "-" + to + "/" + bytes.length;
            send(ex, 206, type, Arrays.copyOfRange(bytes, from, Math.max(from, to + 1)), total);
        } else {
            send(ex, 200, type, bytes, null);
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body, String contentRange) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (contentRange != null) ex.getResponseHeaders().set("Content-Range", contentRange);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", "" + body.length);
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonElement json(String name) throws IOException {
        return JsonParser.parseString(Files.readString(DATA.resolve("api").resolve(name)));
    }

    static String audioUrl(String words, String lang) {
        return MEDIA + "word/audio/" + lang + "/" + URLEncoder.encode(words, StandardCharsets.UTF_8).replace("+", "%20") + ".mp3";
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Compares dotted versions by number ("1.10" > "1.9"); missing or non-numeric parts count 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    static int number(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }
}

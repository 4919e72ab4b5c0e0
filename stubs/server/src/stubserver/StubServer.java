// Stand-in for the school backend: answers the app's /zhyun_app/app/ (and /api/app/) paths from in-memory state seeded by stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class StubServer {
    /** One path's work: params = form fields, files = field name -> stored key, user = the token's user (null on open paths). */
    public interface Handler {
        Object handle(Map<String, String> params, Map<String, String> files, JsonObject user) throws Exception;
    }

    public static final String PREFIX = "/zhyun_app/app/";
    static final Gson GSON = new Gson();
    private static final java.nio.charset.Charset BYTES = StandardCharsets.ISO_8859_1;

    /** The state: seed.json as loaded, changed by the handlers. */
    public final JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Handler> paths = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        Path root = Paths.get("stubs/server");
        data = JsonParser.parseString(new String(Files.readAllBytes(root.resolve("seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // the files the seed points at: stubs/server/files/<name> and ebook/<id>/<name>, served under that path
        for (String dir : new String[]{"files", "ebook"}) {
            try (Stream<Path> walk = Files.walk(root.resolve(dir))) {
                for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                    uploads.put(root.relativize(file).toString(), Files.readAllBytes(file));
                }
            }
        }
        StartChain.install(this);
        Communication.install(this);
        Videos.install(this);
        Functions.install(this);
        EBooks.install(this);
        Approvals.install(this);
        Office.install(this);
        Logistics2.install(this);
        Feed.install(this);
        Profile.install(this);
        WeekDuty.install(this);
        SignUp.install(this);
        School.install(this);
        Information.install(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** port 0 = a free port */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** path under /zhyun_app/app/ (or a full path starting with "/"), answered only with a valid token */
    public void on(String path, Handler handler) {
        paths.put(path, handler);
    }

    /** path answered without a token */
    public void open(String path, Handler handler) {
        on(path, handler);
        open.add(path);
    }

    /** a fresh token naming user */
    public String newToken(JsonObject user) {
        String token = user.get("id").getAsString() + "-" + UUID.randomUUID();
        tokens.put(token, user);
        return token;
    }

    /** another path's answer for user as JSON; null when that path is not installed */
    public JsonElement answer(String path, Map<String, String> params, JsonObject user) throws Exception {
        Handler handler = paths.get(path);
        return handler == null ? null : GSON.toJsonTree(handler.handle(params, new HashMap<String, String>(), user));
    }

    public void endToken(String token) {
        tokens.remove(token);
    }

    /** a collection of the state, made empty when missing */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject find(String list, String field, String value) {
        return find(list(list), field, value);
    }

    /** the first of rows whose field equals value */
    public static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement e : rows) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** the rows of a collection that pass test, in stored order */
    public List<JsonObject> where(String list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** the user's children (students) */
    public List<JsonObject> children(JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : user.has("children") ? user.getAsJsonArray("children") : new JsonArray()) {
            JsonObject child = find("students", "id", id.getAsString());
            if (child != null) {
                l.add(child);
            }
        }
        return l;
    }

    /** page 1.. of size rows; a missing or unreadable page is the first, one past the end is empty */
    public static <T> List<T> page(List<T> rows, String page, int size) {
        int from = (number(page, 1) - 1) * size;
        return from < 0 || from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    public static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** {idKey: id, nameKey: name} of each row */
    public static List<Object> pairs(Iterable<? extends JsonElement> rows, String idKey, String nameKey) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : rows) {
            l.add(map(idKey, str(e.getAsJsonObject(), "id"), nameKey, str(e.getAsJsonObject(), "name")));
        }
        return l;
    }

    public static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    /** an ordered JSON object from key, value, key, value... */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    public static JsonObject json(Map<String, Object> m) {
        return GSON.toJsonTree(m).getAsJsonObject();
    }

    public static JsonElement json(String value) {
        return GSON.toJsonTree(value);
    }

    public static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** a time as the app shows it: yyyy-MM-dd HH:mm */
    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    public static Map<String, Object> ok(Object data) {
        return map("result", 200, "msg", "success", "data", data);
    }

    public static Map<String, Object> error(int result, String msg) {
        return map("result", result, "msg", msg);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            // TA的说说 asks under /api/app/ for the same paths
            String name = path.replaceFirst("^(" + PREFIX + "|/api/app/)", "");
            Handler handler = paths.get(name);
            if (handler != null) {
                Map<String, String> params = new HashMap<>();
                Map<String, String> files = new HashMap<>();
                readForm(ex.getRequestURI().getRawQuery(), params);
                readBody(ex, params, files);
                JsonObject user = tokens.get(params.get("token"));
                Object out = user == null && !open.contains(name) ? error(401, "token无效")
                        : handler.handle(params, files, user);
                if (out instanceof String) {
                    type = "text/html; charset=UTF-8";
                    body = ((String) out).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
                }
            } else if (uploads.containsKey(path.substring(1))) {
                body = uploads.get(path.substring(1));
                type = URLConnection.guessContentTypeFromName(path);
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void readForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** x-www-form-urlencoded, or multipart/form-data whose file parts are stored under a key */
    private void readBody(HttpExchange ex, Map<String, String> params, Map<String, String> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            readForm(bytes.toString("UTF-8"), params);
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : bytes.toString(BYTES.name()).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = new String(part.substring(0, split).getBytes(BYTES), StandardCharsets.UTF_8);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(BYTES);
            String field = attr(head, "[; ]name"), file = attr(head, "filename");
            if (file == null) {
                params.put(field, new String(content, StandardCharsets.UTF_8));
            } else {
                String key = "upload/" + (uploads.size() + 1) + "/" + file;
                uploads.put(key, content);
                files.put(field, key);
            }
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}

package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP server, which can't be had here. It speaks the app's protocol:
 * POST, form-urlencoded UTF-8, to {@code <base>router.do?method=NAME} (token checked) and
 * {@code <base>pub/router.do?method=NAME}, multipart {@code <base>attachment/upload} (part
 * {@code img}), and GET of stored files under {@code <base>files/}. Replies are
 * {@code {"executeStatus":0,"values":...}} or {@code {"executeStatus":1,"errorCode":n,"errorMsg":"..."}}.
 * Its data comes from the seed files in stubs/server/seed/, is kept in memory and changed by the calls.
 */
public class StandInServer {

    public static final int TOKEN_INVALID = 11001003;

    /** Handles one method: returns the reply's values, or throws ApiError. */
    public interface Method {
        Object call(Call call) throws ApiError;
    }

    /** A failure the app sees as onFailure(errorCode, errorMsg). */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its form params and, on router.do, the signed-in user. */
    public static class Call {
        public final String method;
        public final Map<String, List<String>> params;
        public final Store.Row user;

        Call(String method, Map<String, List<String>> params, Store.Row user) {
            this.method = method;
            this.params = params;
            this.user = user;
        }

        public String get(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String require(String name) throws ApiError {
            String value = get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(10001, "Missing parameter " + name);
            }
            return value;
        }

        public long getLong(String name, long def) {
            String value = get(name);
            return value == null || value.isEmpty() ? def : Long.parseLong(value.trim());
        }

        public List<String> getAll(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<String>() : values;
        }

        public Store.Row user() throws ApiError {
            if (user == null) {
                throw new ApiError(TOKEN_INVALID, "Please sign in again");
            }
            return user;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final Store store;
    private final Map<String, Method> methods = new HashMap<>();
    private final File fileDir;
    private HttpServer http;

    public StandInServer(File seedDir) throws IOException {
        store = Store.load(seedDir);
        fileDir = Files.createTempDirectory("standin-files").toFile();
        AccountMethods.register(this);
        CourseMethods.register(this);
        LearningMethods.register(this);
        MessageMethods.register(this);
        GroupMethods.register(this);
        LiveMethods.register(this);
        PlayMethods.register(this);
    }

    public Store store() {
        return store;
    }

    public void register(String name, Method method) {
        methods.put(name, method);
    }

    /** Starts listening on 127.0.0.1 (port 0 picks a free one) and returns the app's base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/app/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/app/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/app/".length());
            if (path.startsWith("files/")) {
                serveFile(exchange, path.substring("files/".length()));
            } else if (path.equals("attachment/upload")) {
                reply(exchange, upload(exchange));
            } else if (path.equals("router.do") || path.equals("pub/router.do")) {
                reply(exchange, route(exchange, path.equals("router.do")));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> route(HttpExchange exchange, boolean signed) throws IOException {
        Map<String, List<String>> params = parseForm(readAll(exchange.getRequestBody()));
        String query = exchange.getRequestURI().getRawQuery();
        String name = query == null ? null : parseForm(query).containsKey("method")
                ? parseForm(query).get("method").get(0) : null;
        List<String> tokens = params.get("token");
        Store.Row user = null;
        Store.Row session = null;
        if (tokens != null && !tokens.isEmpty()) {
            user = store.userByToken(tokens.get(0));
            session = store.find("accountSessions", "token", tokens.get(0));
        }
        if (signed && user == null) {
            return failure(TOKEN_INVALID, "Your session has ended, please sign in again");
        }
        // One device per account: a token whose account has since signed in elsewhere is refused.
        if (signed && session != null && Boolean.TRUE.equals(session.get("kicked"))) {
            return failure(AccountMethods.KICKED, "Your account has signed in on another device");
        }
        Method method = methods.get(name);
        if (method == null) {
            return failure(10404, "Unknown method " + name);
        }
        try {
            Object values;
            synchronized (store) {
                values = method.call(new Call(name, params, user));
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("executeStatus", 0);
            body.put("values", values);
            return body;
        } catch (ApiError e) {
            return failure(e.code, e.getMessage());
        }
    }

    /** One page of the rows, as the app's PageConverter reads it: pageNo counts from 1. */
    static Map<String, Object> page(Call call, List<?> rows) {
        int pageNo = (int) Math.max(1, call.getLong("pageNo", 1));
        int pageSize = (int) Math.max(1, call.getLong("pageSize", 10));
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        int totalPages = (rows.size() + pageSize - 1) / pageSize;
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("pageNo", pageNo);
        values.put("pageSize", pageSize);
        values.put("totalCount", rows.size());
        values.put("totalPages", totalPages);
        values.put("hasNext", pageNo < totalPages);
        values.put("result", new ArrayList<Object>(rows.subList(from, to)));
        return values;
    }

    private static Map<String, Object> failure(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("executeStatus", 1);
        body.put("errorCode", code);
        body.put("errorMsg", message);
        return body;
    }

    /** Stores each multipart part {@code img} and answers one {id,url} per part, in order. */
    private Map<String, Object> upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return failure(10001, "Not a multipart upload");
        }
        List<byte[]> parts = Multipart.parts(body, type.substring(b + "boundary=".length()).trim(), "img");
        if (parts.isEmpty()) {
            return failure(10001, "Missing part img");
        }
        List<Object> values = new ArrayList<>();
        for (byte[] data : parts) {
            long id = store.nextId("file");
            String name = "upload-" + id + ".png";
            Files.write(new File(fileDir, name).toPath(), data);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("url", baseUrl() + "files/" + name);
            values.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("executeStatus", 0);
        reply.put("values", values);
        return reply;
    }

    /** Adds a file that the server serves under files/NAME (relative until the server listens). */
    public String putFile(String name, byte[] data) throws IOException {
        Files.write(new File(fileDir, name).toPath(), data);
        return (http == null ? "" : baseUrl()) + "files/" + name;
    }

    /** Serves a stored file, honouring a "Range: bytes=N-" request. */
    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(fileDir, name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            byte[] rest = new byte[Math.max(0, data.length - from)];
            System.arraycopy(data, Math.min(from, data.length), rest, 0, rest.length);
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            send(exchange, 206, "application/octet-stream", rest);
        } else {
            send(exchange, 200, "application/octet-stream", data);
        }
    }

    private static void reply(HttpExchange exchange, Map<String, Object> body) throws IOException {
        send(exchange, 200, "application/json;charset=UTF-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, List<String>> parseForm(byte[] body) {
        return parseForm(new String(body, StandardCharsets.UTF_8));
    }

    static Map<String, List<String>> parseForm(String text) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return params;
    }

    static JsonElement tree(Object value) {
        return GSON.toJsonTree(value);
    }

    /** Runs the server from the command line: StandInServer [port] [seed folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed");
        StandInServer server = new StandInServer(seed);
        System.out.println("Stand-in server at " + server.start(port));
    }
}

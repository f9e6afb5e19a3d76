package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (hosts 203.0.113.x, ports 8833, 8888, 8891, 5050), which can't be had here.
 * The app reaches it through the JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port); it routes
 * each request by the port and path of the URL the app asked for, and answers from stubs/server/data and from
 * what earlier requests stored. Start it alone: {@code java stubserver.StubServer [port]} on the test class path.
 */
public class StubServer {

    /** One endpoint. */
    public interface Route {
        void handle(Request request) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();
    /** What the app posted (accounts, feedback, push rules...), kept for the life of the server. */
    public final Map<String, Object> store = new java.util.concurrent.ConcurrentHashMap<>();
    private final File dataDir;
    /** When the last request arrived (ms), so that a caller can wait until the app's requests have been served. */
    public volatile long lastRequestAt;
    private HttpServer server;

    public StubServer() {
        this(new File(System.getProperty("stubserver.data", "stubs/server/data")));
    }

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
        ProductRoutes.register(this);
        UserRoutes.register(this);
    }

    /** Registers an endpoint; path without host, double slashes folded, e.g. ("8833", "/grid/push/setLocation");
     *  a path ending in "/*" takes every path under it that has no route of its own. Returns the route it replaces. */
    public Route route(int port, String path, Route route) {
        return routes.put(port + " " + normalize(path), route);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Starts a server on a free port and points the JVM's HTTP proxy at it; returns the server. */
    public static StubServer startAsProxy() throws IOException {
        StubServer s = new StubServer();
        int port = s.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on 127.0.0.1:" + port + " (set http.proxyHost=127.0.0.1 http.proxyPort=" + port + ")");
    }

    static String normalize(String path) {
        return path.replaceAll("/{2,}", "/");
    }

    private void serve(HttpExchange exchange) throws IOException {
        lastRequestAt = System.currentTimeMillis();
        Request request = new Request(this, exchange);
        try {
            String path = normalize(request.path);
            Route route = routes.get(request.port + " " + path);
            for (int i = path.lastIndexOf('/'); route == null && i >= 0; i = path.lastIndexOf('/', i - 1)) {
                route = routes.get(request.port + " " + path.substring(0, i) + "/*");
            }
            if (route == null) {
                request.reply(404, "text/plain", ("no route " + request.port + " " + request.path).getBytes(StandardCharsets.UTF_8));
            } else {
                route.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            request.reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // ---- data files ----

    public File dataFile(String name) {
        return new File(dataDir, name);
    }

    public Object json(String name) {
        try {
            return JSON.parse(new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name, e);
        }
    }

    public JSONArray array(String name) {
        return (JSONArray) json(name);
    }

    public JSONObject object(String name) {
        return (JSONObject) json(name);
    }

    /** An ordered object from key, value pairs. */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    // ---- geography ----

    /** Distance in km between two lon/lat points. */
    public static double km(double lon1, double lat1, double lon2, double lat2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** The item of the list (with numeric-text fields lonKey/latKey) nearest to lon/lat. */
    public static JSONObject nearest(List<?> items, String lonKey, String latKey, double lon, double lat) {
        JSONObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            double d = km(lon, lat, item.getDoubleValue(lonKey), item.getDoubleValue(latKey));
            if (d < bestKm) {
                bestKm = d;
                best = item;
            }
        }
        return best;
    }

    /** The Guangxi prefecture city (data/gx_cities.json) nearest to lon/lat. */
    public JSONObject nearestCity(double lon, double lat) {
        return nearest(array("gx_cities.json"), "lon", "lat", lon, lat);
    }

    /** One request: its port and path, its parameters from the query and the body, and the reply. */
    public static class Request {
        public final StubServer server;
        public final HttpExchange exchange;
        public final String method;
        public final int port;
        public final String path;
        /** query, form, JSON-object and multipart text fields, in that order (later wins) */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** multipart file parts: name -> bytes */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        Request(StubServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            String host = exchange.getRequestHeaders().getFirst("Host");
            int p = uri.getPort();
            if (p < 0 && host != null && host.contains(":")) p = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
            this.port = p < 0 ? 80 : p;
            this.path = uri.getRawPath();
            parseForm(uri.getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                body = out.toByteArray();
            }
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (text.startsWith("{")) {
                JSONObject o = JSON.parseObject(text);
                for (String k : o.keySet()) params.put(k, o.getString(k));
            } else if (!text.isEmpty()) {
                parseForm(text);
            }
        }

        private void parseForm(String raw) {
            if (raw == null) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                try {
                    params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception e) {
                    params.put(k, v);
                }
            }
        }

        private void parseMultipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!m.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) files.put(m.group(1), bytes);
                else params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public double number(String name, double def) {
            try {
                return Double.parseDouble(params.get(name));
            } catch (Exception e) {
                return def;
            }
        }

        public void json(Object reply) throws IOException {
            reply(200, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        }

        public void file(File file, String type) throws IOException {
            if (!file.isFile()) {
                reply(404, "text/plain", ("no file " + file.getName()).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(200, type, Files.readAllBytes(file.toPath()));
            }
        }

        public void reply(int status, String type, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
    }
}

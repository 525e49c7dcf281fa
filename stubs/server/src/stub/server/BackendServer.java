/*
 * Stand-in for the app's backend hosts (www.vodsite.example, www.media-host.example, www.media.example),
 * which can't be had here. A plain JDK HTTP server: the app reaches it through the JVM proxy properties
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so a request arrives with its absolute URL and is
 * routed by path. Every answer is computed from the data files in stubs/server/data.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {
    private final HttpServer server;
    private final File logFile;
    private final PrintWriter log;
    private final Gson gson = new Gson();
    private final Path dataDir;
    private final Catalogue catalogue;
    private volatile String fault;

    private BackendServer(int port, File logFile) throws IOException {
        this.logFile = logFile;
        dataDir = Paths.get(System.getProperty("backend.data", "stubs/server/data"));
        catalogue = new Catalogue(dataDir.resolve("catalogue.json"));
        this.log = new PrintWriter(new FileWriter(logFile, StandardCharsets.UTF_8, true), true);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/log", guarded(this::handleLog));
        server.createContext("/api.php/v1.newvod", guarded(this::handleApi));
        server.createContext("/pic/", guarded(this::handlePicture));
        server.createContext("/avatar/", guarded(this::handlePicture));
        server.createContext("/media/", guarded(this::handleMedia));
        server.start();
    }

    /** Starts the server on the port (0: a free one) with its event log in a new temporary file. */
    public static BackendServer start(int port) throws IOException {
        File file = File.createTempFile("backend-events", ".jsonl");
        System.setProperty("java.awt.headless", "true");
        return new BackendServer(port, file);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The file that holds one JSON line per event the app reported. */
    public File logFile() {
        return logFile;
    }

    /**
     * Makes every answer fail, as a broken backend would: "garbage" answers a body that is no JSON,
     * "drop" closes the connection unanswered, "slow" answers a second late; null answers again.
     */
    public void setFault(String fault) {
        this.fault = fault;
    }

    public void stop() {
        server.stop(0);
        log.close();
    }

    /** POST http://www.vodsite.example/log with the form fields eventid and txt. */
    private void handleLog(HttpExchange exchange) throws IOException {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("host", exchange.getRequestHeaders().getFirst("Host"));
        event.put("fields", parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), String.join(",", header.getValue()));
        }
        event.put("headers", headers);
        String line = gson.toJson(event);
        synchronized (log) {
            log.println(line);
        }
        System.out.println("event " + line);
        send(exchange, 200, "application/json", "{\"code\":1}");
    }

    /** http://www.media-host.example/api.php/v1.newvod (the film list) and .../config on www.vodsite.example */
    private void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        switch (exchange.getRequestURI().getPath()) {
            case "/api.php/v1.newvod":
                sendJson(exchange, catalogue.list(query));
                break;
            case "/api.php/v1.newvod/config":
                sendJson(exchange, catalogue.config());
                break;
            case "/api.php/v1.newvod/detail":
                JsonObject vod = catalogue.detail(Catalogue.number(query.get("id"), -1));
                if (vod == null) {
                    send(exchange, 200, "application/json", "{\"code\":0,\"msg\":\"影片不存在\"}");
                } else {
                    sendJson(exchange, vod);
                }
                break;
            case "/api.php/v1.newvod/jx":
                String media = catalogue.parse(query.getOrDefault("line", ""), query.getOrDefault("url", ""));
                JsonObject answer = new JsonObject();
                answer.addProperty("code", media == null ? 0 : 1);
                answer.addProperty("msg", media == null ? "该线路无法解析" : "ok");
                if (media != null) {
                    answer.addProperty("url", media);
                    answer.addProperty("headers", "{\"Referer\":\"http://www.media.example/\"}");
                }
                send(exchange, 200, "application/json", gson.toJson(answer));
                break;
            default:
                send(exchange, 404, "application/json", "{\"code\":0,\"msg\":\"not found\"}");
        }
    }

    /**
     * http://www.media.example/pic/ID.png: the film's picture, a plain image in the film's colour;
     * /avatar/N.png: a user's picture, a plain image in a colour of N.
     */
    private void handlePicture(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int number = Catalogue.number(path.replaceAll("^/\\w+/|\\.png$", ""), -1);
        JsonObject film = path.startsWith("/pic/") ? catalogue.film(number) : null;
        if (film == null && (path.startsWith("/pic/") || number < 0)) {
            send(exchange, 404, "text/plain", "no picture");
            return;
        }
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(film != null ? Color.decode(film.get("color").getAsString()) : Color.getHSBColor(number * 0.29f, 0.5f, 0.8f));
        g.fillRect(0, 0, 120, 160);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /**
     * http://www.media.example/media/NAME: a media file of the catalogue, its bytes made from its name,
     * from the offset a Range header asks for; ?rate=N sends N bytes a second at most.
     */
    private void handleMedia(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        long size = catalogue.mediaSize(name);
        if (size < 0) {
            send(exchange, 404, "text/plain", "no media " + name);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the first byte position of the Range header is read and its end is ignored. For
        // example, "bytes=100-199" on a 1000-byte file is answered with 206 and bytes 100 to 999,
        // where a standard HTTP server would send just the 100 bytes asked for.
        long from = range == null ? 0 : Long.parseLong(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        int rate = Catalogue.number(parseForm(exchange.getRequestURI().getRawQuery()).get("rate"), 0);
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        if (from > 0) exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, size - from);
        byte[] chunk = new byte[rate > 0 ? Math.max(rate / 10, 1) : 8192];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long at = from; at < size; ) {
                int n = (int) Math.min(chunk.length, size - at);
                for (int i = 0; i < n; i++) chunk[i] = (byte) ((at + i) * 31 + name.hashCode());
                out.write(chunk, 0, n);
                at += n;
                if (rate > 0) sleep(100);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void sendJson(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        send(exchange, 200, "application/json", gson.toJson(answer));
    }

    /** A request the handler can't answer (a bad number, say) gets 400. */
    private HttpHandler guarded(HttpHandler handler) {
        return exchange -> {
            try {
                if ("drop".equals(fault)) return;
                if ("slow".equals(fault)) sleep(1000);
                if ("garbage".equals(fault)) {
                    send(exchange, 200, "application/json", "no json");
                    return;
                }
                handler.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, "application/json", "{\"code\":0,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
            } finally {
                exchange.close();
            }
        };
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) return fields;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone: java ... stub.server.BackendServer [port] */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on 127.0.0.1:" + server.port() + ", events in " + server.logFile());
    }
}

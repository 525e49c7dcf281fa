/*
 * Stand-in for the app's backend hosts (www.vodsite.example, www.media-host.example, www.media.example),
 * which can't be had here. A plain JDK HTTP server: the app reaches it through the JVM proxy properties
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so a request arrives with its absolute URL and is
 * routed by path. Every answer is computed from the data files in stubs/server/data.
 */
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    private final HttpServer server;
    private final File logFile;
    private final PrintWriter log;
    private final Gson gson = new Gson();

    private BackendServer(int port, File logFile) throws IOException {
        this.logFile = logFile;
        this.log = new PrintWriter(new FileWriter(logFile, StandardCharsets.UTF_8, true), true);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/log", this::handleLog);
        server.start();
    }

    /** Starts the server on the port (0: a free one) with its event log in a new temporary file. */
    public static BackendServer start(int port) throws IOException {
        File file = File.createTempFile("backend-events", ".jsonl");
        return new BackendServer(port, file);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The file that holds one JSON line per event the app reported. */
    public File logFile() {
        return logFile;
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

/*
 * Stand-in for the log server that ClientLogApi posts to: a small HTTP server on this machine
 * serving POST /client_logging with the form fields data and md5. A record whose md5 is the MD5 of
 * its data is printed on one line (and appended to the file, when one is given) and answered 200;
 * any other is answered 400. Start it with: main(port [file]).
 */
package logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves from construction until stop, bound to localhost only. Each body is split on & and = and
 * URL-decoded, with a repeated field keeping its last value, and md5 must equal the lowercase hex
 * digest of data in UTF-8. Handling is synchronized, so records reach the file one at a time and
 * whole.
 */
public class LogServer {
    private final HttpServer server;
    private final File file;

    private LogServer(int port, File file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/client_logging", this::handle);
        server.start();
        System.out.println("LogServer listening on port " + port);
    }

    public static LogServer start(int port, File file) throws IOException {
        return new LogServer(port, file);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                    field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        String data = form.get("data");
        if (!"POST".equals(exchange.getRequestMethod()) || data == null || !md5(data).equals(form.get("md5"))) {
            reply(exchange, 400, "{\"code\":400,\"message\":\"bad record\"}");
            return;
        }
        System.out.println("LogServer record: " + data);
        if (file != null) {
            Files.writeString(file.toPath(), data + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        reply(exchange, 200, "{\"code\":0,\"message\":\"ok\"}");
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

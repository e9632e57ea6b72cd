// Stand-in for the game's Parse server, which is not rebuilt here: a small in-memory server on the
// JDK's HTTP server. Under /parse/classes/<Class> a POST whose body is a query ("_method":"GET")
// answers every stored row of that class, in the order stored; any other POST stores the body's
// fields as a new row. GET /images/<name> serves the images in stubs/server/images.
// Run it by hand from the project's root: java stubs/server/parseserver/ParseStandIn.java [port]
package parseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

public class ParseStandIn {
    private static final Pattern QUERY = Pattern.compile("\"_method\"\\s*:\\s*\"GET\"");
    private static final Path IMAGES = Paths.get("stubs", "server", "images");

    private final Map<String, List<String>> tables = new HashMap<>();
    private final HttpServer server;

    /**
     * No X-Parse-Application-Id or key header is checked, while Parse Server refuses requests
     * without the app's id.
     */
    public ParseStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/parse/classes/", this::classes);
        server.createContext("/images/", this::image);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void classes(HttpExchange exchange) throws IOException {
        String table = exchange.getRequestURI().getPath().substring("/parse/classes/".length());
        String body = read(exchange.getRequestBody()).trim();
        if (!"POST".equals(exchange.getRequestMethod()) || table.isEmpty() || !body.startsWith("{")) {
            send(exchange, 400, "{\"code\":107,\"error\":\"bad request\"}");
            return;
        }
        synchronized (tables) {
            List<String> rows = tables.computeIfAbsent(table, name -> new ArrayList<>());
            // A query's where, order, limit and skip are ignored and every row of the class is
            // returned, whereas Parse Server applies them.
            if (QUERY.matcher(body).find()) {
                send(exchange, 200, "{\"results\":[" + String.join(",", rows) + "]}");
            } else {
                String saved = "\"objectId\":\"" + UUID.randomUUID().toString().replace("-", "").substring(0, 10)
                        + "\",\"createdAt\":\"" + now() + "\"";
                String fields = body.substring(1, body.lastIndexOf('}')).trim();
                rows.add("{" + fields + (fields.isEmpty() ? "" : ",") + saved + "}");
                send(exchange, 201, "{" + saved + "}");
            }
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = IMAGES.resolve(exchange.getRequestURI().getPath().substring("/images/".length())).normalize();
        if (!file.startsWith(IMAGES) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1337;
        new ParseStandIn(port);
        System.out.println("Parse stand-in on http://localhost:" + port + "/parse/");
    }
}

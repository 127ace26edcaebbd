/*
 * Stand-in for the online content server (https://content.example/education/cnc/) that
 * MainActivity asks for more topics: a static file server on 127.0.0.1 serving a folder, by
 * default stubs/contentserver/www (online_menus.json and the html/ pages it names).
 * Point the app at it with the "app_version_code" preference CONTENT_BASE_URL = baseUrl(server).
 * Tests start it in-process; by hand: java stubs/contentserver/java/contentserver/ContentServer.java [port]
 */
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ContentServer {

    public static final Path WWW = Paths.get("stubs/contentserver/www");

    /** Serves the files under root on 127.0.0.1:port (0 picks a free port); 404 for anything else. */
    public static HttpServer start(Path root, int port) throws IOException {
        Path base = root.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = base.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(base) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "Not found".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", !found ? "text/plain; charset=utf-8"
                    : file.toString().endsWith(".json") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(WWW, args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving " + WWW + " at " + baseUrl(server));
    }
}

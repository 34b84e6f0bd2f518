/*
 * Stand-in for the house-ad server (prank_adservice), a service that is not rebuilt here: a plain
 * HTTP server on 127.0.0.1 that answers getallads.php from an ads file and serves the icon files
 * beside it. The ads file has one ad a line: app name, package name and icon file, split by tabs.
 * Run it on its own with: java stubs/adserver/stub/AdServer.java [ads file] [port]
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {

    public static HttpServer start(int port, Path adsFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/prank_adservice/getallads.php", exchange -> {
            String iconBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
            StringBuilder data = new StringBuilder();
            for (String line : Files.readAllLines(adsFile, StandardCharsets.UTF_8)) {
                String[] ad = line.split("\t");
                if (ad.length < 3) {
                    continue;
                }
                data.append(data.length() == 0 ? "" : ",")
                        .append("{\"app_name\":").append(quote(ad[0]))
                        .append(",\"package_name\":").append(quote(ad[1]))
                        .append(",\"app_icon\":").append(quote(iconBase + ad[2])).append('}');
            }
            String body = data.length() == 0 ? "{\"success\":0}" : "{\"success\":1,\"data\":[" + data + "]}";
            send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/icons/", exchange -> {
            String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
            Path icon = adsFile.toAbsolutePath().resolveSibling("icons").resolve(name);
            if (Files.isRegularFile(icon)) {
                send(exchange, 200, Files.readAllBytes(icon));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path adsFile = Paths.get(args.length > 0 ? args[0] : "stubs/adserver/ads.txt");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        start(port, adsFile);
        System.out.println("Ad server stand-in on 127.0.0.1:" + port + ", ads from " + adsFile);
    }
}

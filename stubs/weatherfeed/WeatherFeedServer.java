/*
 * Stand-in for the weather service and the news feed, which can't be reached from here: a small
 * HTTP server on 127.0.0.1 that answers from the data files beside it.
 *   GET /weather?q=CITY  the line of weather.txt whose first field is CITY (any case): its JSON,
 *                        or 404 for a city it doesn't hold
 *   GET /feed.xml        the RSS feed in feed.xml
 * Run: java -cp target/classes weatherfeed.WeatherFeedServer [port] (default 8080).
 */
package weatherfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WeatherFeedServer {

    static final Path DATA = Paths.get("stubs", "weatherfeed");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("weather and feed on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on the port (0: any free one); the caller stops it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/weather", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String city = query != null && query.startsWith("q=")
                    ? URLDecoder.decode(query.substring(2), "UTF-8") : "";
            for (String line : Files.readAllLines(DATA.resolve("weather.txt"), StandardCharsets.UTF_8)) {
                String[] parts = line.split("\t", 2);
                if (parts.length == 2 && parts[0].equalsIgnoreCase(city.trim())) {
                    answer(exchange, 200, "application/json", parts[1].getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            answer(exchange, 404, "text/plain", "city not found".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/feed.xml", exchange ->
                answer(exchange, 200, "application/rss+xml", Files.readAllBytes(DATA.resolve("feed.xml"))));
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

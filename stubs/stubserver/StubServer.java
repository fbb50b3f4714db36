/*
 * Stub server (JDK only) for what the app calls over HTTP, in place of the remote API, advert and
 * tracker hosts: the live stream session (a new token each request), the stream list (read from
 * streams.txt beside this file), the live advert (a pre-roll on this server), VAST documents for
 * the advert stand-in, and the tracker's hits (logged).
 * Run: java stubs/stubserver/StubServer.java [port]   (8089 by default, the app's default setting)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

public class StubServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path streams = Paths.get(System.getProperty("stub.streams", "stubs/stubserver/streams.txt"));
        String base = "http://localhost:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);

        server.createContext("/stream/session", exchange ->
                send(exchange, 200, "{\"session\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}"));
        server.createContext("/stream/list", exchange -> {
            List<String> urls = Files.readAllLines(streams).stream()
                    .map(String::trim).filter(line -> !line.isEmpty() && !line.startsWith("#"))
                    .collect(Collectors.toList());
            send(exchange, 200, "{\"items\":[" + urls.stream().map(url -> "{\"hls\":\"" + url + "\"}")
                    .collect(Collectors.joining(",")) + "]}");
        });
        server.createContext("/advert/live", exchange ->
                send(exchange, 200, "{\"preroll\":\"" + base + "/vast/live.xml\"}"));
        // /vast/<name>.xml: an advert of 15 s media that may be skipped after 5 s.
        server.createContext("/vast/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/vast/".length()).replace(".xml", "");
            send(exchange, 200, "<VAST version=\"3.0\"><Ad id=\"" + name + "\"><InLine><Creatives><Creative>"
                    + "<Linear skipoffset=\"00:00:05\"><Duration>00:00:15</Duration><MediaFiles>"
                    + "<MediaFile type=\"video/mp4\">" + base + "/media/" + name + ".mp4</MediaFile></MediaFiles>"
                    + "<VideoClicks><ClickThrough>" + base + "/landing/" + name + "</ClickThrough></VideoClicks>"
                    + "</Linear></Creative></Creatives></InLine></Ad></VAST>");
        });
        server.createContext("/tracker", exchange -> {
            System.out.println("tracker hit: " + exchange.getRequestURI().getRawQuery());
            send(exchange, 204, null);
        });
        server.createContext("/", exchange -> send(exchange, 404, "not found"));
        server.start();
        System.out.println("Stub server on " + base);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Runs a loopback HTTP server for the screen tests. start() binds a free port and installs one
 * handler for every path. answer() fills the shared maps that the handler reads, and url() turns a
 * path into an address the app can call. Each request is logged before its answer is chosen, so
 * tests can wait on requests even to paths that get 404. The maps and the list are concurrent
 * because the handler runs on the server's threads while the test thread reads and writes them.
 * Call start() before url() or advert(), and call stop() at the end.
 */
package ru.welsavia.channelone;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local HTTP server for a test: answers each path with the body set for it (404 otherwise) and
 * records every request's path and query (and the advertising id that it carries).
 */
public class TestServer {

    /**
     * Holds one entry per request: the URI with its query, plus " advertising id <value>" when
     * that header is present. Tests match entries exactly, for example "/pre.xml" or "/pre.xml
     * advertising id ad-id-1".
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    /**
     * Status codes that override the default for a path; the body, if any, still comes from
     * bodies.
     */
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    private HttpServer server;

    public void start() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String advertisingId = exchange.getRequestHeaders().getFirst("X-Advertising-Id");
            requests.add(exchange.getRequestURI() + (advertisingId == null ? "" : " advertising id " + advertisingId));
            String body = bodies.get(path);
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A code set for the path wins; otherwise the answer is 200 with a body and 404
            // without one. A zero-length body is sent as length -1, which tells HttpServer that no
            // body follows. So a path answered with "" gets 200 and an empty response.
            exchange.sendResponseHeaders(codes.getOrDefault(path, body == null ? 404 : 200), bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void answer(String path, String body) {
        bodies.put(path, body);
    }

    public void answer(String path, int code) {
        codes.put(path, code);
    }

    /**
     * A VAST document for an advert of the given media URL, click-through URL and skip offset.
     */
    public String advert(String path, String mediaUrl, String clickThrough, String skipOffset) {
        // The URLs go inside CDATA, so query characters such as & need no escaping. An empty
        // skipOffset still writes the attribute, as skipoffset="".
        answer(path, "<VAST version=\"3.0\"><Ad><InLine><Creatives><Creative><Linear skipoffset=\"" + skipOffset + "\">"
                + "<MediaFiles><MediaFile><![CDATA[" + mediaUrl + "]]></MediaFile></MediaFiles>"
                + "<VideoClicks><ClickThrough><![CDATA[" + clickThrough + "]]></ClickThrough></VideoClicks>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>");
        // Returns the advert's full address, ready to pass as a pre-roll or post-roll URL.
        return url(path);
    }
}

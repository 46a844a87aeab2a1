package kr.co.sysavan.ssgamelib;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A patch server on 127.0.0.1 for the tests: serves files by path and honours "bytes=N-" ranges. */
public class PatchServer {
    /**
     * Concurrent because the server thread reads it while a test may still be adding files.
     */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    public final List<String> requests = new ArrayList<String>();
    private final HttpServer server;

    public PatchServer() throws IOException {
        // Port 0 lets the system pick a free port; url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            synchronized (requests) {
                requests.add(exchange.getRequestURI() + (range == null ? "" : " " + range));
            }
            byte[] body = files.get(exchange.getRequestURI().getPath());
            int status = body == null ? 404 : 200;
            if (body != null && range != null) {
                // Every non-digit is stripped, so "bytes=5000-" gives 5000; a start past the end
                // yields an empty body.
                int from = Integer.parseInt(range.replaceAll("\\D", ""));
                body = Arrays.copyOfRange(body, Math.min(from, body.length), body.length);
                status = 206;
            }
            // A length of -1 sends no body, which covers both 404 and an empty range tail.
            exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}

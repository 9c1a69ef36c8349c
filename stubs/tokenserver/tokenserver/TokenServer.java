/*
 * Stand-in for the token server behind Glob.GSM_link, which can't be had here: an HTTP server on
 * 127.0.0.1 that accepts each POST and keeps its body, URL-decoded, in the order received. Only
 * runs and tests use it.
 */
package tokenserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TokenServer {

    public final List<String> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TokenServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                received.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(405, -1);
            }
            exchange.close();
        });
        server.start();
    }

    /** The address to put in Glob.GSM_link. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service/storeGCM";
    }

    public void stop() {
        server.stop(0);
    }
}

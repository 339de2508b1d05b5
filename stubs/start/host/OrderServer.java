/*
 * Answers any method on any path the same way and serves from construction; with port 0 the system
 * picks a free port, which getPort reports.
 */
package host;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's order server: POST {"cporder": X} answers {"code":0,"data":"BD" + X};
 * a body without cporder, or with an empty one, answers {"code":1}.
 */
public class OrderServer {
    private final HttpServer server;

    public OrderServer(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String cporder;
            try {
                cporder = new JSONObject(body).optString("cporder");
            } catch (Exception e) {
                cporder = "";
            }
            String answer = cporder.isEmpty() ? "{\"code\":1,\"data\":\"\"}"
                    : "{\"code\":0,\"data\":\"BD" + cporder + "\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}

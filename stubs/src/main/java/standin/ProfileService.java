/*
 * Stand-in for Mojang's account (profile) service, which UUIDFetcher asks: an HTTP server on 127.0.0.1
 * that answers /users/profiles/minecraft/<name> for the names that joined the stand-in proxy, 204 for others.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.NavigableMap;
import java.util.UUID;

public class ProfileService {

    private static final String PATH = "/users/profiles/minecraft/";

    public static String start(NavigableMap<String, UUID> profiles) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> {
            String requested = exchange.getRequestURI().getPath().substring(PATH.length());
            UUID uuid = profiles.get(requested);
            if (uuid == null) {
                exchange.sendResponseHeaders(204, -1);
            } else {
                JsonObject profile = new JsonObject();
                profile.addProperty("id", uuid.toString().replace("-", ""));
                profile.addProperty("name", profiles.ceilingKey(requested));
                byte[] body = profile.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}

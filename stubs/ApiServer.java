// Stand-in for the app's API server, which can't be had here: a plain JDK HTTP server on
// 127.0.0.1 that answers the calls the app makes. Run: java stubs/ApiServer.java PORT
// (the port of the app's config_url setting, 8089).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String baseUrl = "http://127.0.0.1:" + port + "/";
        // Device tokens as received, token to platform.
        Map<String, String> devices = new LinkedHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/przcnf.txt", exchange -> answer(exchange, "text/plain", baseUrl));
        server.createContext("/v1.0/tester", exchange ->
                answer(exchange, "application/json", "{\"data\":{\"domain\":\"" + baseUrl + "\"}}"));
        server.createContext("/v1.0/device_token", exchange -> {
            Map<String, String> form = new LinkedHashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
            String token = form.get("token");
            synchronized (devices) {
                devices.put(token, form.get("platform"));
                System.out.println("device token received: " + token + " (" + devices.get(token)
                        + "), " + devices.size() + " device(s) kept");
            }
            answer(exchange, "application/json",
                    "{\"token\":\"" + token + "\",\"platform\":\"" + devices.get(token) + "\"}");
        });
        server.start();
        System.out.println("API server stand-in on " + baseUrl);
    }

    private static void answer(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

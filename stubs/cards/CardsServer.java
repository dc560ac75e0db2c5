/*
 * Serves GET requests under one path on localhost. An img/N.png path returns that file from
 * stubs/cards. Any other path reads tarjetas.csv, drops lines outside the categoria or favoritos
 * query values, and answers with a JSON array whose image URLs reuse the request's Host header.
 */
package cards;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cards server, which can't be had here. Serves the cards of tarjetas.csv beside
 * this file (id,categoria,calificacion) as a JSON array on GET /apps/ensaladas/tarjetas[/], filtered
 * by the query's categoria or favoritos (ids joined with ","), and each card's image img/ID.png.
 * Start: java stubs/cards/CardsServer.java [port] (default 8080), from the project folder.
 */
public class CardsServer {

    private static final String PATH = "/apps/ensaladas/tarjetas";
    private static final Path DIR = Paths.get("stubs", "cards");

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(PATH, CardsServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.matches(PATH + "/img/\\d+\\.png")) {
            send(exchange, "image/png", Files.readAllBytes(DIR.resolve(path.substring(PATH.length() + 1))));
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String categoria = query.get("categoria");
        List<String> favoritos = query.containsKey("favoritos") ? Arrays.asList(query.get("favoritos").split(",")) : null;
        String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH + "/img/";

        StringBuilder json = new StringBuilder("[");
        for (String line : Files.readAllLines(DIR.resolve("tarjetas.csv"), StandardCharsets.UTF_8)) {
            String[] card = line.split(",");
            if (line.isEmpty() || (categoria != null && !categoria.equals(card[1]))
                    || (favoritos != null && !favoritos.contains(card[0]))) {
                continue;
            }
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"id\":").append(card[0])
                    .append(",\"categoria\":\"").append(card[1])
                    .append("\",\"calificacion\":").append(card[2])
                    .append(",\"imagen\":\"").append(images).append(card[0]).append(".png\"}");
        }
        send(exchange, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

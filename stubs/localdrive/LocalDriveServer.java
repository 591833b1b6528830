package localdrive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Google Drive server, answering the Drive v3 client library on 127.0.0.1. It
 * keeps each file in a folder (content in ID, metadata in ID.json) and serves what the app asks:
 * list (spaces and the fields of files(...) honoured), download with alt=media, resumable upload
 * and delete. Any bearer token is taken. Run: java localdrive.LocalDriveServer PORT FOLDER
 */
public class LocalDriveServer {
    public final HttpServer server;
    public final Path folder;
    public final Map<String, JsonObject> uploads = new ConcurrentHashMap<>();

    public LocalDriveServer(int port, Path folder) throws IOException {
        this.folder = Files.createDirectories(folder);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        LocalDriveServer drive = new LocalDriveServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Drive replacement at " + drive.rootUrl());
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1);
        String query = exchange.getRequestURI().getRawQuery();
        if (method.equals("GET") && "media".equals(param(query, "alt"))) {
            send(exchange, 200, Files.readAllBytes(folder.resolve(id)), "application/octet-stream");
        } else if (method.equals("GET") && id.equals("files")) {
            // Drive also applies q, orderBy and paging; here every stored file comes back in one
            // page.
            list(exchange, param(query, "spaces"), param(query, "fields"));
        } else if (method.equals("POST") && path.startsWith("/upload/")) {
            // A resumable upload starts with the metadata; the content follows at Location
            String uploadId = UUID.randomUUID().toString();
            uploads.put(uploadId, JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8))
                    .getAsJsonObject());
            exchange.getResponseHeaders().set("Location", "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + path + "?uploadType=resumable&upload_id=" + uploadId);
            send(exchange, 200, new byte[0]);
        } else if (method.equals("PUT") && uploads.containsKey(param(query, "upload_id"))) {
            JsonObject file = uploads.remove(param(query, "upload_id"));
            String fileId = UUID.randomUUID().toString().replace("-", "");
            byte[] content = body(exchange);
            Files.write(folder.resolve(fileId), content);
            file.addProperty("id", fileId);
            // Drive also fills fields such as modifiedTime and mimeType; only id, createdTime and
            // size are added here.
            file.addProperty("createdTime", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
            file.addProperty("size", String.valueOf(content.length));
            Files.write(folder.resolve(fileId + ".json"), file.toString().getBytes(StandardCharsets.UTF_8));
            send(exchange, 200, file.toString().getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("DELETE") && Files.deleteIfExists(folder.resolve(id + ".json"))) {
            Files.delete(folder.resolve(id));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else {
            send(exchange, 404, ("{\"error\":{\"code\":404,\"message\":\"" + path + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private void list(HttpExchange exchange, String spaces, String fields) throws IOException {
        // Without files(...) in fields the whole metadata is sent, where Drive sends a small
        // default set.
        Matcher wanted = Pattern.compile("files\\(([^)]*)\\)").matcher(fields == null ? "" : fields);
        List<String> keys = wanted.find() ? Arrays.asList(wanted.group(1).replace(" ", "").split(",")) : null;
        JsonArray files = new JsonArray();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(folder, "*.json")) {
            for (Path path : stream) {
                JsonObject file = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
                // Drive picks files by space; here a file passes only if its parents' JSON text
                // contains the spaces value.
                if (spaces != null && !(file.has("parents") && file.get("parents").toString().contains(spaces))) {
                    continue;
                }
                if (keys != null) {
                    file.keySet().retainAll(keys);
                }
                files.add(file);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("files", files);
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in.readAllBytes();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        send(exchange, status, body, "application/json");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}

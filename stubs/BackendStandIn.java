/*
 * Stand-in for the app's PHP backend, which can't be had here: a small HTTP server (JDK only) that
 * answers the four scripts the app calls from the data in videos.tsv beside it.
 *   getUserId.php?deviceid=        a user id for the device as plain text: the same for the same
 *                                  device, new ones counted up from 1 (kept while it runs)
 *   getTrendingVideos.php?offset=  the videos, most viewed first, a page of 10 from offset
 *   getUserChoice.php?userid=&offset=  the videos that user chose, a page of 10 from offset
 *   getNotificationVideo1.php      the newest video, as one JSON object
 * Run from the project root: java stubs/BackendStandIn.java [port]   (default 8080, the app's
 * default base URL). videos.tsv lines: video, code, views, date added, title, description; or
 * choice, user id, code.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BackendStandIn {
    static final int PAGE = 10;

    record Video(String code, long views, String added, String title, String description) {
        String json() {
            return "{\"videoCode\":" + quote(code) + ",\"title\":" + quote(title) + ",\"description\":" + quote(description) + "}";
        }
    }

    static final List<Video> videos = new ArrayList<>();
    static final Map<String, List<Video>> choices = new HashMap<>();
    static final Map<String, String> userIds = new HashMap<>();

    public static void main(String[] args) throws IOException {
        Map<String, Video> byCode = new HashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs", "videos.tsv"))) {
            String[] f = line.split("\t");
            if (f[0].equals("video")) {
                Video video = new Video(f[1], Long.parseLong(f[2]), f[3], f[4], f[5]);
                videos.add(video);
                byCode.put(video.code(), video);
            } else if (f[0].equals("choice")) {
                choices.computeIfAbsent(f[1], k -> new ArrayList<>()).add(byCode.get(f[2]));
            }
        }
        // Most viewed first and the newest, found once: the data does not change while the stand-in runs.
        List<Video> trending = videos.stream().sorted(Comparator.comparingLong(Video::views).reversed()).collect(Collectors.toList());
        String newest = videos.stream().max(Comparator.comparing(Video::added)).map(Video::json).orElse("null");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // HttpServer's default executor handles one exchange at a time, so userIds needs no lock.
        server.createContext("/getUserId.php", ex -> send(ex, "text/plain",
                userIds.computeIfAbsent(query(ex, "deviceid"), device -> String.valueOf(userIds.size() + 1))));
        server.createContext("/getTrendingVideos.php", ex -> send(ex, "application/json",
                page(trending, ex)));
        server.createContext("/getUserChoice.php", ex -> send(ex, "application/json",
                page(choices.getOrDefault(query(ex, "userid"), List.of()), ex)));
        server.createContext("/getNotificationVideo1.php", ex -> send(ex, "application/json", newest));
        server.start();
        System.out.println("Backend stand-in on http://localhost:" + port + "/ with " + videos.size() + " videos");
    }

    static String page(List<Video> list, HttpExchange ex) {
        String offset = query(ex, "offset");
        int from = Math.min(offset.isEmpty() ? 0 : Integer.parseInt(offset), list.size());
        return list.subList(from, Math.min(from + PAGE, list.size())).stream().map(Video::json)
                .collect(Collectors.joining(",", "[", "]"));
    }

    static String query(HttpExchange ex, String name) {
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) {
                return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            }
        }
        return "";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

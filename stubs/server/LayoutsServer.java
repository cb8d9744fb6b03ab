/*
 * Replacement for the layouts server that the app calls (service-api.php): a small HTTP server on
 * loopback over an embedded H2 database loaded from seed.sql. See the class comment below.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Stands in for the layouts server (service-api.php, the host named in the app's loaders), which
 * cannot be reached here. It keeps maps, units, news, tokens, update versions and comments in an
 * embedded H2 database loaded from seed.sql beside this file, and serves on loopback whatever
 * path is asked (the app points there when the system property api.server is its url()).
 * Each request is a form-encoded POST with an "action":
 * <ul>
 * <li>readVillageMaps, readUnits, readNews, readTokenss, readUpdate_version, readComments:
 * {@code SELECT * FROM <table>} followed by the "filter" text the loaders build (a WHERE/ORDER BY
 * tail), answered in the JSON shape of MapsList, UnitsList, NewsList, tokens_List, UpdateConfig
 * and CommentsList;</li>
 * <li>postComment (comment_user_name, comment_user_message, comment_map_id): adds a comment dated
 * now (GMT, yyyy-M-dd HH:mm:ss);</li>
 * <li>viewMap, voteMap, downloadMap (id): add one to the map's viewers, votes or downloads.</li>
 * </ul>
 * Writes answer the JSON string "ok"; an unknown action answers 400.
 * <p>
 * Image links are kept in seed.sql as paths under /images/ and answered with url() before them; a GET
 * of such a path answers with the plain PNG beside this file: unit.png under /images/units/,
 * news.png under /images/news/, map.png for the rest.
 */
public class LayoutsServer {
    private static int databases;

    private final HttpServer http;
    private final Connection db;

    private LayoutsServer(HttpServer http, Connection db) {
        this.http = http;
        this.db = db;
    }

    /**
     * Starts a server with a fresh database on 127.0.0.1; port 0 takes any free port.
     */
    public static LayoutsServer start(int port) throws IOException, SQLException {
        Connection db;
        synchronized (LayoutsServer.class) {
            // A driver instance of its own: DriverManager refuses drivers of another class loader.
            db = new org.h2.Driver().connect("jdbc:h2:mem:layouts" + (++databases)
                    + ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE", new Properties());
        }
        try (Reader seed = seed()) {
            org.h2.tools.RunScript.execute(db, seed);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final LayoutsServer server = new LayoutsServer(http, db);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            db.close();
        } catch (SQLException ignored) {
        }
    }

    private static Reader seed() throws IOException {
        return new InputStreamReader(file("seed.sql"), StandardCharsets.UTF_8);
    }

    /** A file beside this one: from the class path, else from the project's stubs/server. */
    private static InputStream file(String name) throws IOException {
        InputStream in = LayoutsServer.class.getResourceAsStream("/stubs/server/" + name);
        return in != null ? in : Files.newInputStream(Paths.get("stubs", "server", name));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/images/")) {
            image(exchange, path.startsWith("/images/units/") ? "unit.png" : path.startsWith("/images/news/") ? "news.png" : "map.png");
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int status = 200;
        String answer;
        try {
            synchronized (db) {
                answer = answer(form);
            }
            if (answer == null) {
                status = 400;
                answer = "\"unknown action\"";
            }
        } catch (SQLException e) {
            status = 500;
            answer = "\"" + e.getMessage().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        send(exchange, status, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange, String name) throws IOException {
        try (InputStream png = file(name)) {
            send(exchange, 200, "image/png", png.readAllBytes());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(Map<String, String> form) throws SQLException {
        String action = String.valueOf(form.get("action"));
        String filter = form.containsKey("filter") ? form.get("filter") : "";
        switch (action) {
            case "readVillageMaps":
                return rows("maps", filter, "maps");
            case "readUnits":
                return rows("units", filter, "units");
            case "readNews":
                return rows("news", filter, "news");
            case "readTokenss":
                return rows("tokens", filter, "tokens");
            case "readUpdate_version":
                return rows("update_version", filter, "update_top_clasher");
            case "readComments":
                return rows("comments", filter, "comments");
            case "postComment":
                SimpleDateFormat gmt = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                try (PreparedStatement insert = db.prepareStatement("INSERT INTO comments(comment_user_name, "
                        + "comment_user_message, comment_map_id, comment_user_date) VALUES (?, ?, ?, ?)")) {
                    insert.setString(1, form.get("comment_user_name"));
                    insert.setString(2, form.get("comment_user_message"));
                    insert.setInt(3, Integer.parseInt(form.get("comment_map_id")));
                    insert.setString(4, gmt.format(new Date()));
                    insert.executeUpdate();
                }
                return "\"ok\"";
            case "viewMap":
                return count("map_viewers", form.get("id"));
            case "voteMap":
                return count("map_votes", form.get("id"));
            case "downloadMap":
                return count("map_downloads", form.get("id"));
            default:
                return null;
        }
    }

    private String count(String column, String id) throws SQLException {
        try (PreparedStatement update = db.prepareStatement("UPDATE maps SET " + column + " = " + column + " + 1 WHERE id = ?")) {
            update.setInt(1, Integer.parseInt(id));
            update.executeUpdate();
        }
        return "\"ok\"";
    }

    private String rows(String table, String filter, String key) throws SQLException {
        JsonArray list = new JsonArray();
        try (Statement statement = db.createStatement();
             ResultSet rows = statement.executeQuery("SELECT * FROM " + table + filter)) {
            ResultSetMetaData meta = rows.getMetaData();
            while (rows.next()) {
                JsonObject row = new JsonObject();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    Object value = rows.getObject(i);
                    if (value instanceof Number) {
                        row.addProperty(meta.getColumnLabel(i), (Number) value);
                    } else if (value != null) {
                        String text = value.toString();
                        row.addProperty(meta.getColumnLabel(i), text.startsWith("/images/") ? url() + text : text);
                    }
                }
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(key, list);
        return answer.toString();
    }

    /**
     * Starts the server on the port given (8080 when none) and prints its url.
     */
    public static void main(String[] args) throws Exception {
        LayoutsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }
}

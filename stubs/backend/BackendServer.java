// Stand-in for the app's backend server (a test/dev replacement, not the real service):
// the HTTP side — JSON API (see Api), placeholder images under /upload/, placeholder pages under /admin/.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store = new Store();
    private final Api api = new Api(store, this::log);
    private final List<String> log = new CopyOnWriteArrayList<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
        log("backend listening on http://127.0.0.1:" + port() + "/");
    }

    /** Starts a server with a fresh store from the seed, on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The lines logged so far (also printed); verify codes appear as "SMS to PHONE: code CODE". */
    public List<String> log() { return Collections.unmodifiableList(new ArrayList<>(log)); }

    void log(String line) {
        System.out.println(line);
        log.add(line);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        Thread.currentThread().join();
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            if (method.equals("GET") && path.startsWith("/upload/")) {
                byte[] stored = store.uploads.get(path.substring(1));
                if (stored != null) send(ex, 200, sniff(stored), stored);
                else send(ex, 200, "image/png", png(path));
            } else if (method.equals("GET") && path.startsWith("/admin/") && path.endsWith(".html")) {
                String name = esc(path.substring(7, path.length() - 5));
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                        + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/user/logout/json")) {
                String q = ex.getRequestURI().getQuery();
                if (q != null && q.startsWith("tok=")) store.tokens.remove(q.substring(4));
                json(ex, Store.obj("ret", Api.OK, "msg", "已退出", "ver", "1", "dat", new JsonObject()));
            } else if (method.equals("POST")) {
                String host = ex.getRequestHeaders().getFirst("Host");
                JsonObject res = api.call(path.substring(1), read(ex.getRequestBody()), host == null ? "127.0.0.1:" + port() : host);
                log(method + " " + path + " -> " + res.get("ret"));
                json(ex, res);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            json(ex, Store.obj("ret", Api.ERR, "msg", "服务器错误", "ver", "1", "dat", new JsonObject()));
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A plain 64x64 PNG of one colour derived from the path. */
    static byte[] png(String path) throws IOException {
        int rgb = (path.hashCode() * 0x9E3779B1 >>> 8) | 0x303030;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String sniff(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
